/*
 * Reads the enabled-country array back from a destination's argument Bundle, the counterpart of
 * PhoneNumberLoginActionArgs.getArguments, which writes the same key. The no-argument constructor
 * leaves the map empty; fromBundle is what fills it.
 */
package login;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.Arrays;
import java.util.HashMap;

public final class PhoneNumberLoginArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public PhoneNumberLoginArgs() {
    }

    @NonNull
    public static PhoneNumberLoginArgs fromBundle(@NonNull Bundle bundle) {
        PhoneNumberLoginArgs result = new PhoneNumberLoginArgs();
        // Set before reading so the Bundle unmarshals its contents with this app's class loader.
        bundle.setClassLoader(PhoneNumberLoginArgs.class.getClassLoader());
        if (bundle.containsKey("enabledCountries")) {
            // getStringArray returns null both for a null value and for a value of another type,
            // and either case throws below.
            String[] enabledCountries = bundle.getStringArray("enabledCountries");
            if (enabledCountries == null) {
                throw new IllegalArgumentException("Argument \"enabledCountries\" is marked as non-null but was passed a null value.");
            }
            result.arguments.put("enabledCountries", enabledCountries);
        } else {
            throw new IllegalArgumentException("Required argument \"enabledCountries\" is missing and does not have an android:defaultValue");
        }
        return result;
    }

    @NonNull
    public String[] getEnabledCountries() {
        // Returns null only for an instance whose map was never filled by fromBundle.
        return (String[]) this.arguments.get("enabledCountries");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PhoneNumberLoginArgs that = (PhoneNumberLoginArgs) object;
        if (this.arguments.containsKey("enabledCountries") != that.arguments.containsKey("enabledCountries")) {
            return false;
        }
        if (getEnabledCountries() != null) {
            if (!getEnabledCountries().equals(that.getEnabledCountries())) {
                return false;
            }
        } else if (that.getEnabledCountries() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only the array content counts, with no action id: an empty array gives 1 + 31 = 32, and
        // a missing array gives 0 + 31 = 31.
        return Arrays.hashCode(getEnabledCountries()) + 31;
    }

    @Override
    public String toString() {
        return "PhoneNumberLoginFragmentArgs{enabledCountries=" + getEnabledCountries() + "}";
    }
}
