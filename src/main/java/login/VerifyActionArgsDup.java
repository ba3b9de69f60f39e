/*
 * Carries the same three values for R.id.action_verify as VerifyActionArgs, with identical Bundle
 * output, hash and string form. Because equals compares getClass(), an instance of this class
 * never equals a VerifyActionArgs holding the same values, though the two have equal hash codes.
 */
package login;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import app.measurement2.Hashing;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.fragment.VerificationType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation arguments for R.id.action_verify, stored in a map under the same keys that getArguments() writes
 * to the Bundle.
 */
public final class VerifyActionArgsDup implements NavDirections {
    public final HashMap arguments;

    public VerifyActionArgsDup(String identifier, VerificationType type) {
        // The map is created and assigned first so the puts below fill the final field.
        HashMap hashMap = new HashMap();
        this.arguments = hashMap;
        hashMap.put("identifier", identifier);
        // code is always stored as null, so the key exists and getArguments() always writes a "code" entry.
        hashMap.put("code", null);
        // type is rejected only after identifier and code are stored; the throw discards the
        // instance.
        if (type == null) {
            throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("type", type);
    }

    @Override
    public int getActionId() {
        // Same id as VerifyActionArgs, so both classes name the same navigation action.
        return R.id.action_verify;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("identifier")) {
            bundle.putString("identifier", (String) this.arguments.get("identifier"));
        }
        if (this.arguments.containsKey("code")) {
            bundle.putString("code", (String) this.arguments.get("code"));
        }
        if (this.arguments.containsKey("type")) {
            VerificationType verificationType = (VerificationType) this.arguments.get("type");
            // Chosen per class rather than per value: a null type goes through putParcelable,
            // since casting null to Parcelable succeeds.
            if (Parcelable.class.isAssignableFrom(VerificationType.class) || verificationType == null) {
                bundle.putParcelable("type", (Parcelable) Parcelable.class.cast(verificationType));
            } else if (Serializable.class.isAssignableFrom(VerificationType.class)) {
                // An enum VerificationType lands here when it is not Parcelable, since every enum
                // is Serializable.
                bundle.putSerializable("type", (Serializable) Serializable.class.cast(verificationType));
            } else {
                throw new UnsupportedOperationException(VerificationType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return bundle;
    }

    @NonNull
    public String getIdentifier() {
        return (String) this.arguments.get("identifier");
    }

    /**
     * Returns null for every constructor-built instance, since code is never set to anything else
     * here unless the public map is edited.
     */
    public String getCode() {
        return (String) this.arguments.get("code");
    }

    @NonNull
    public VerificationType getType() {
        return (VerificationType) this.arguments.get("type");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        VerifyActionArgsDup that = (VerifyActionArgsDup) object;
        // Presence of each key is compared before its value, so a missing key and a key mapped to
        // null are not equal.
        if (this.arguments.containsKey("identifier") != that.arguments.containsKey("identifier")) {
            return false;
        }
        if (getIdentifier() != null) {
            if (!getIdentifier().equals(that.getIdentifier())) {
                return false;
            }
        } else if (that.getIdentifier() != null) {
            return false;
        }
        if (this.arguments.containsKey("code") != that.arguments.containsKey("code")) {
            return false;
        }
        if (getCode() != null) {
            if (!getCode().equals(that.getCode())) {
                return false;
            }
        } else if (that.getCode() != null) {
            return false;
        }
        if (this.arguments.containsKey("type") != that.arguments.containsKey("type")) {
            return false;
        }
        if (getType() != null) {
            if (!getType().equals(that.getType())) {
                return false;
            }
        } else if (that.getType() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Nulls hash as 0: identifier "a" with null code gives ((31 + 97) * 31 + 0) * 31 = 123008
        // as the first argument to Hashing.combine, followed by type's hash, 31 and the action id.
        int result2 = ((31 * 1) + (getIdentifier() != null ? getIdentifier().hashCode() : 0)) * 31;
        if (getCode() != null) {
            result = getCode().hashCode();
        }
        return Hashing.combine((result2 + result) * 31, getType() != null ? getType().hashCode() : 0, 31, R.id.action_verify);
    }

    @Override
    public String toString() {
        // Uses the same "ActionVerify" label as VerifyActionArgs, so the two classes print alike.
        return "ActionVerify(actionId=" + R.id.action_verify + "){identifier=" + getIdentifier() + ", code=" + getCode() + ", type=" + getType() + "}";
    }
}
