/*
 * Reads the required string array "enabledCountries" from a Bundle into a one-entry map and
 * exposes it through getEnabledCountries. fromBundle throws IllegalArgumentException when the key
 * is missing or the array is null, so a returned instance always holds a non-null array. equals
 * and hashCode look only at that entry.
 */
package app.callbacks;

import android.os.Bundle;

import androidx.annotation.NonNull;

import androidx.navigation.NavArgs;
import app.prompt.StringAppendHelper;

import java.util.Arrays;
import java.util.HashMap;

public final class ModifyPhoneNumberArgs implements NavArgs {
    public final HashMap values = new HashMap();

    @NonNull
    public static ModifyPhoneNumberArgs fromBundle(@NonNull Bundle bundle) {
        ModifyPhoneNumberArgs fragmentArgs = new ModifyPhoneNumberArgs();
        // Presence is tested through StringAppendHelper.containsBundleKey with this class before
        // the array is read.
        if (StringAppendHelper.containsBundleKey(ModifyPhoneNumberArgs.class, bundle, "enabledCountries")) {
            String[] enabledCountries = ((String[]) bundle.getStringArray("enabledCountries"));
            if (enabledCountries == null) {
                throw new IllegalArgumentException("Argument \"enabledCountries\" is marked as non-null but was passed a null value.");
            } else {
                fragmentArgs.values.put("enabledCountries", enabledCountries);
                return fragmentArgs;
            }
        } else {
            throw new IllegalArgumentException("Required argument \"enabledCountries\" is missing and does not have an android:defaultValue");
        }
    }

    @NonNull
    public final String[] getEnabledCountries() {
        // Returns the stored array itself, so writing to its elements changes this instance's
        // argument.
        return (String[]) this.values.get("enabledCountries");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && ModifyPhoneNumberArgs.class == object.getClass()) {
            ModifyPhoneNumberArgs that = (ModifyPhoneNumberArgs) object;
            if (this.values.containsKey("enabledCountries") != that.values.containsKey("enabledCountries")) {
                return false;
            } else {
                if (this.getEnabledCountries() != null) {
                    return this.getEnabledCountries().equals(that.getEnabledCountries());
                } else {
                    return that.getEnabledCountries() == null;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int result = 1;
        // Arrays.hashCode hashes element by element and gives 0 for null, so a null array yields
        // 31 and an empty array (hash 1) yields 32.
        result = 31 * result + Arrays.hashCode(this.getEnabledCountries());
        return result;
    }

    @Override
    public final String toString() {
        return "ModifyPhoneNumberFragmentArgs{enabledCountries=" + this.getEnabledCountries() + "}";
    }
}
