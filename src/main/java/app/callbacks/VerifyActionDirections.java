/*
 * Describes the navigation action R.id.verify with three arguments: a non-null identifier, a code
 * that the constructor always sets to null, and a non-null VerificationType. getArguments turns
 * the map into a Bundle and writes type as Parcelable or Serializable, depending on which one
 * VerificationType implements. getActionId gives the action to run with that Bundle. equals
 * compares the three entries, and hashCode also folds in the action id.
 */
package app.callbacks;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.measurement2.Hashing;
import androidx.navigation.NavDirections;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.fragment.VerificationType;

import java.io.Serializable;
import java.util.HashMap;

public final class VerifyActionDirections implements NavDirections {
    public final HashMap values = new HashMap();

    public VerifyActionDirections(@NonNull String identifier, @NonNull VerificationType type) {
        // identifier is checked first, so a null identifier throws before type is looked at.
        if (identifier == null) {
            throw new IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value.");
        } else {
            this.values.put("identifier", identifier);
            // code is put explicitly as null, so getArguments always writes a "code" key and
            // equals sees that key on both sides.
            this.values.put("code", null);
            if (type == null) {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            } else {
                this.values.put("type", type);
            }
        }
    }

    @Override
    @NonNull
    public final Bundle getArguments() {
        Bundle result = new Bundle();
        HashMap values = this.values;
        if (values.containsKey("identifier")) {
            result.putString("identifier", (String) values.get("identifier"));
        }

        if (values.containsKey("code")) {
            result.putString("code", (String) values.get("code"));
        }

        if (values.containsKey("type")) {
            VerificationType type = (VerificationType) values.get("type");
            // If VerificationType implements Parcelable, or the value is null, the value goes
            // through putParcelable; otherwise it must be Serializable, or
            // UnsupportedOperationException is thrown.
            if (!Parcelable.class.isAssignableFrom(VerificationType.class) && type != null) {
                if (Serializable.class.isAssignableFrom(VerificationType.class)) {
                    result.putSerializable("type", (Serializable) Serializable.class.cast(type));
                } else {
                    throw new UnsupportedOperationException(VerificationType.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
            } else {
                // With a null type, Parcelable.class.cast returns null, and the Bundle stores null
                // under "type".
                result.putParcelable("type", (Parcelable) Parcelable.class.cast(type));
            }
        }

        return result;
    }

    @Override
    public final int getActionId() {
        return R.id.verify;
    }

    public final String getCode() {
        return (String) this.values.get("code");
    }

    @NonNull
    public final String getIdentifier() {
        return (String) this.values.get("identifier");
    }

    @NonNull
    public final VerificationType getType() {
        return (VerificationType) this.values.get("type");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && VerifyActionDirections.class == object.getClass()) {
            VerifyActionDirections that = (VerifyActionDirections) object;
            // Identifier, code and type each get the same key-then-value comparison; the action id
            // is constant for the class and is not compared.
            if (this.values.containsKey("identifier") != that.values.containsKey("identifier")) {
                return false;
            } else {
                if (this.getIdentifier() != null) {
                    if (!this.getIdentifier().equals(that.getIdentifier())) {
                        return false;
                    }
                } else if (that.getIdentifier() != null) {
                    return false;
                }

                // This constructor always leaves code null, so this step only fails when a caller
                // has put a code into the public map.
                if (this.values.containsKey("code") != that.values.containsKey("code")) {
                    return false;
                } else {
                    if (this.getCode() != null) {
                        if (!this.getCode().equals(that.getCode())) {
                            return false;
                        }
                    } else if (that.getCode() != null) {
                        return false;
                    }

                    if (this.values.containsKey("type") != that.values.containsKey("type")) {
                        return false;
                    } else {
                        if (this.getType() != null) {
                            return this.getType().equals(that.getType());
                        } else {
                            return that.getType() == null;
                        }
                    }
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int result = 1;
        result = 31 * result + (this.getIdentifier() != null ? this.getIdentifier().hashCode() : 0);
        result = 31 * result + (this.getCode() != null ? this.getCode().hashCode() : 0);
        // identifier and code use the usual 31-multiplier fold. Then the partial result times 31,
        // the type's hash or 0, the multiplier 31 and the action id are passed to Hashing.combine.
        return Hashing.combine(31 * result, this.getType() != null ? this.getType().hashCode() : 0, 31, this.getActionId());
    }

    @Override
    public final String toString() {
        return "ActionVerify(actionId=" + this.getActionId() + "){identifier=" + this.getIdentifier() + ", code=" + this.getCode() + ", type=" + this.getType() + "}";
    }
}
