/*
 * Describes the navigation action R.id.modify_phone_number, which takes one required string array
 * argument, "enabledCountries". The constructor rejects a null array and stores it. getArguments
 * copies the array into a new Bundle, and getActionId gives the action to pair with that Bundle.
 */
package app.callbacks;

import android.os.Bundle;

import androidx.annotation.NonNull;

import androidx.navigation.NavDirections;

import com.taldatix.measurementapp.R;

import java.util.Arrays;
import java.util.HashMap;

public final class ModifyPhoneNumberDirections implements NavDirections {
    public final HashMap values = new HashMap();

    public ModifyPhoneNumberDirections(@NonNull String[] enabledCountries) {
        if (enabledCountries == null) {
            // Checked here so that an instance built by this constructor never holds a null array
            // for getArguments or getEnabledCountries.
            throw new IllegalArgumentException("Argument \"enabledCountries\" is marked as non-null but was passed a null value.");
        } else {
            this.values.put("enabledCountries", enabledCountries);
        }
    }

    @Override
    @NonNull
    public final Bundle getArguments() {
        Bundle result = new Bundle();
        HashMap values = this.values;
        // The constructor always sets this key, so this branch always writes the array.
        if (values.containsKey("enabledCountries")) {
            result.putStringArray("enabledCountries", (String[]) values.get("enabledCountries"));
        }

        return result;
    }

    @Override
    public final int getActionId() {
        return R.id.modify_phone_number;
    }

    @NonNull
    public final String[] getEnabledCountries() {
        return (String[]) this.values.get("enabledCountries");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && ModifyPhoneNumberDirections.class == object.getClass()) {
            // getActionId is a constant for this class, so equals does not need to compare it,
            // while hashCode below folds it in.
            ModifyPhoneNumberDirections that = (ModifyPhoneNumberDirections) object;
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
        result = 31 * result + Arrays.hashCode(this.getEnabledCountries());
        // For an array hashing to h, the result is 31*(31+h) plus the action id.
        result = 31 * result + this.getActionId();
        return result;
    }

    @Override
    public final String toString() {
        return "ActionModifyPhoneNumber(actionId=" + this.getActionId() + "){enabledCountries=" + this.getEnabledCountries() + "}";
    }
}
