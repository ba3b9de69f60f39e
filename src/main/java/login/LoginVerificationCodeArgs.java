/*
 * Rebuilds the three arguments of the verification-code destination from a Bundle and exposes them
 * through typed getters over one map. fromBundle fills the map; an instance from the no-argument
 * constructor has an empty map, so every getter on it returns null. equals, hashCode and toString
 * all read through the getters.
 */
package login;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.taldatix.measurementapp.common.fragment.VerificationType;

import java.io.Serializable;
import java.util.HashMap;

public final class LoginVerificationCodeArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public LoginVerificationCodeArgs() {
    }

    @NonNull
    public static LoginVerificationCodeArgs fromBundle(@NonNull Bundle bundle) {
        LoginVerificationCodeArgs result = new LoginVerificationCodeArgs();
        // Set before any read so that Parcelable or Serializable values, such as the
        // VerificationType under "type", are rebuilt with this app's classes.
        bundle.setClassLoader(LoginVerificationCodeArgs.class.getClassLoader());
        // identifier is required and non-null: an absent key and a null value each throw
        // IllegalArgumentException, with different messages.
        if (bundle.containsKey("identifier")) {
            String identifier = bundle.getString("identifier");
            if (identifier == null) {
                throw new IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value.");
            }
            result.arguments.put("identifier", identifier);
        } else {
            throw new IllegalArgumentException("Required argument \"identifier\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("code")) {
            // code must be present but may be null: getString returns null for a null value or a
            // non-String value, and both are stored as is.
            result.arguments.put("code", bundle.getString("code"));
        } else {
            throw new IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("type")) {
            // Checks the class, not the value, so the outcome is the same on every call; an Enum
            // passes because every enum is Serializable.
            if (!Parcelable.class.isAssignableFrom(VerificationType.class) && !Serializable.class.isAssignableFrom(VerificationType.class)) {
                throw new UnsupportedOperationException(VerificationType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // bundle.get returns the raw object; anything stored under "type" that is not a
            // VerificationType fails this cast with ClassCastException.
            VerificationType verificationType = (VerificationType) bundle.get("type");
            if (verificationType != null) {
                result.arguments.put("type", verificationType);
            } else {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
        }
        return result;
    }

    @NonNull
    public String getIdentifier() {
        return (String) this.arguments.get("identifier");
    }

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
        LoginVerificationCodeArgs that = (LoginVerificationCodeArgs) object;
        // Each key is compared first by presence, then by value, so a map with no "code" key
        // differs from one that maps "code" to null.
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
        // Nulls hash as 0 and key presence is ignored: with all three values null the result is
        // ((31 + 0) * 31 + 0) * 31 + 0 = 29791.
        int result2 = ((31 * 1) + (getIdentifier() != null ? getIdentifier().hashCode() : 0)) * 31;
        if (getCode() != null) {
            result = getCode().hashCode();
        }
        return ((result2 + result) * 31) + (getType() != null ? getType().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LoginVerificationCodeFragmentArgs{identifier=" + getIdentifier() + ", code=" + getCode() + ", type=" + getType() + "}";
    }
}
