/*
 * Builds the arguments of a code-entry screen from a Bundle: a required non-null String
 * identifier, a required but nullable String code, and a required non-null VerificationType.
 * fromBundle validates the keys in that order and stops with an exception at the first failure, so
 * it returns an instance only when all three entries are filled. The getters cast the map entries
 * back, and equals and hashCode compare the three entries in the same order.
 */
package app.callbacks;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import androidx.navigation.NavArgs;
import app.prompt.StringAppendHelper;

import com.taldatix.measurementapp.common.fragment.VerificationType;

import java.io.Serializable;
import java.util.HashMap;

public final class VerificationCodeArgs implements NavArgs {
    /**
     * Keys are "identifier", "code" and "type"; only fromBundle fills the map, and the implicit
     * constructor leaves it empty.
     */
    public final HashMap values = new HashMap();

    @NonNull
    public static VerificationCodeArgs fromBundle(@NonNull Bundle bundle) {
        VerificationCodeArgs fragmentArgs = new VerificationCodeArgs();
        // Only this first key is tested through StringAppendHelper.containsBundleKey with the
        // class; code and type use Bundle.containsKey.
        if (StringAppendHelper.containsBundleKey(VerificationCodeArgs.class, bundle, "identifier")) {
            String identifier = bundle.getString("identifier");
            if (identifier == null) {
                throw new IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value.");
            } else {
                HashMap values = fragmentArgs.values;
                values.put("identifier", identifier);
                // The code key must exist, but its value may be null, unlike identifier and type.
                if (!bundle.containsKey("code")) {
                    throw new IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue");
                } else {
                    values.put("code", bundle.getString("code"));
                    if (!bundle.containsKey("type")) {
                        throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
                    } else if (!Parcelable.class.isAssignableFrom(VerificationType.class) && !Serializable.class.isAssignableFrom(VerificationType.class)) {
                        throw new UnsupportedOperationException(VerificationType.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
                    } else {
                        VerificationType type = (VerificationType) bundle.get("type");
                        if (type == null) {
                            throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
                        } else {
                            values.put("type", type);
                            return fragmentArgs;
                        }
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"identifier\" is missing and does not have an android:defaultValue");
        }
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
        } else if (object != null && VerificationCodeArgs.class == object.getClass()) {
            VerificationCodeArgs that = (VerificationCodeArgs) object;
            // Each of the three keys is compared first for presence and then for value, with null
            // matching only null; any difference returns false.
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

                // A null code on one side and a non-null code on the other fails here even when
                // the identifiers match.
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
        // Fields are folded in the order identifier, code, type, with multiplier 31 and null
        // counted as 0. All three null gives 31*(31*(31+0)+0)+0 = 29791.
        result = 31 * result + (this.getIdentifier() != null ? this.getIdentifier().hashCode() : 0);
        result = 31 * result + (this.getCode() != null ? this.getCode().hashCode() : 0);
        result = 31 * result + (this.getType() != null ? this.getType().hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "SettingsVerificationCodeFragmentArgs{identifier=" + this.getIdentifier() + ", code=" + this.getCode() + ", type=" + this.getType() + "}";
    }
}
