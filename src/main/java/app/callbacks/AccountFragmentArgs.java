/*
 * Carries two optional verification codes, one for a phone number and one for an email, as
 * navigation arguments kept in a string-keyed map. fromBundle reads both keys from a Bundle and
 * stores both, null when absent, and the getters cast the map entries back to String. equals and
 * hashCode work on the same two entries, and equals also requires each key to be present on both
 * sides or on neither.
 */
package app.callbacks;

import android.os.Bundle;

import androidx.annotation.NonNull;

import androidx.navigation.NavArgs;
import app.prompt.StringAppendHelper;

import java.util.HashMap;

public final class AccountFragmentArgs implements NavArgs {
    /**
     * Raw map read by the getters, equals and hashCode; each value is a String or null.
     */
    public final HashMap values;

    public AccountFragmentArgs() {
        this.values = new HashMap();
    }

    public AccountFragmentArgs(HashMap argsMap) {
        // Copies the given map, so later changes to the caller's map are not seen here.
        this.values = new HashMap(argsMap);
    }

    @NonNull
    public static AccountFragmentArgs fromBundle(@NonNull Bundle bundle) {
        AccountFragmentArgs fragmentArgs = new AccountFragmentArgs();
        // Only the phone key is probed through StringAppendHelper.containsBundleKey with this
        // class; the email key below uses Bundle.containsKey directly.
        if (StringAppendHelper.containsBundleKey(AccountFragmentArgs.class, bundle, "phoneNumberVerificationCode")) {
            fragmentArgs.values.put("phoneNumberVerificationCode", bundle.getString("phoneNumberVerificationCode"));
        } else {
            // A missing key still gets an explicit null entry, so both keys are present after
            // fromBundle.
            fragmentArgs.values.put("phoneNumberVerificationCode", null);
        }

        if (bundle.containsKey("emailVerificationCode")) {
            fragmentArgs.values.put("emailVerificationCode", bundle.getString("emailVerificationCode"));
        } else {
            fragmentArgs.values.put("emailVerificationCode", null);
        }

        return fragmentArgs;
    }

    public final String getEmailVerificationCode() {
        return (String) this.values.get("emailVerificationCode");
    }

    public final String getPhoneNumberVerificationCode() {
        return (String) this.values.get("phoneNumberVerificationCode");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && AccountFragmentArgs.class == object.getClass()) {
            AccountFragmentArgs that = (AccountFragmentArgs) object;
            // Presence of a key counts, not only its value: an instance from the no-arg
            // constructor has neither key and is not equal to fromBundle on an empty Bundle,
            // although the getters of both return null.
            if (this.values.containsKey("phoneNumberVerificationCode") != that.values.containsKey("phoneNumberVerificationCode")) {
                return false;
            } else {
                if (this.getPhoneNumberVerificationCode() != null) {
                    if (!this.getPhoneNumberVerificationCode().equals(that.getPhoneNumberVerificationCode())) {
                        return false;
                    }
                } else if (that.getPhoneNumberVerificationCode() != null) {
                    return false;
                }

                if (this.values.containsKey("emailVerificationCode") != that.values.containsKey("emailVerificationCode")) {
                    return false;
                } else {
                    if (this.getEmailVerificationCode() != null) {
                        return this.getEmailVerificationCode().equals(that.getEmailVerificationCode());
                    } else {
                        return that.getEmailVerificationCode() == null;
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
        // Standard 31-multiplier fold with null counted as 0. Both codes null gives 31*(31*1+0)+0
        // = 961, and phone "a" (hash 97) with email null gives 31*128 = 3968.
        result = 31 * result + (this.getPhoneNumberVerificationCode() != null ? this.getPhoneNumberVerificationCode().hashCode() : 0);
        result = 31 * result + (this.getEmailVerificationCode() != null ? this.getEmailVerificationCode().hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "SettingsAccountFragmentArgs{phoneNumberVerificationCode=" + this.getPhoneNumberVerificationCode() + ", emailVerificationCode=" + this.getEmailVerificationCode() + "}";
    }
}
