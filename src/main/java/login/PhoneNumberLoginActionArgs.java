/*
 * Describes the navigation action R.id.action_phoneNumberLogin, carrying a non-null array of
 * enabled countries. getArguments writes that array under "enabledCountries", the key that
 * PhoneNumberLoginArgs.fromBundle reads and rejects when it is absent or null.
 */
package login;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.taldatix.measurementapp.R;

import java.util.Arrays;
import java.util.HashMap;

public final class PhoneNumberLoginActionArgs implements NavDirections {

    public final HashMap arguments;

    public PhoneNumberLoginActionArgs(String[] enabledCountries) {
        HashMap hashMap = new HashMap();
        arguments = hashMap;
        // The map is assigned before this check, but a null array throws here, so every
        // constructed instance holds a non-null array.
        if (enabledCountries == null) {
            throw new IllegalArgumentException("Argument \"enabledCountries\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("enabledCountries", enabledCountries);
    }

    @Override
    public int getActionId() {
        // The same id is folded into hashCode and printed by toString.
        return R.id.action_phoneNumberLogin;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The key is always present for constructed instances; the check matters only if the
        // public map is edited.
        if (arguments.containsKey("enabledCountries")) {
            bundle.putStringArray("enabledCountries", (String[]) arguments.get("enabledCountries"));
        }
        return bundle;
    }

    @NonNull
    public String[] getEnabledCountries() {
        return (String[]) arguments.get("enabledCountries");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PhoneNumberLoginActionArgs that = (PhoneNumberLoginActionArgs) object;
        HashMap hashMap = this.arguments;
        if (hashMap.containsKey("enabledCountries") != that.arguments.containsKey("enabledCountries")) {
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
        // Array content plus the action id: an empty array gives (Arrays.hashCode of {} = 1, plus
        // 31) * 31 + R.id.action_phoneNumberLogin, that is 992 plus the id.
        return ((Arrays.hashCode(getEnabledCountries()) + 31) * 31) + R.id.action_phoneNumberLogin;
    }

    @Override
    public String toString() {
        return "ActionPhoneNumberLogin(actionId=" + R.id.action_phoneNumberLogin + "){enabledCountries=" + getEnabledCountries() + "}";
    }
}
