/*
 * Holds a single optional identifier string in a map, read from a Bundle by fromBundle. Equality
 * depends on both whether the key is present and the identifier's value, while the hash depends
 * only on the value.
 */
package app.ui.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.prompt.StringAppendHelper;

import java.util.HashMap;

public final class SettingsLegalFragmentArgs implements androidx.navigation.NavArgs {
    public final HashMap arguments;

    /**
     * Leaves the map empty, so such an instance never equals one built by fromBundle, which always
     * stores the key.
     */
    public SettingsLegalFragmentArgs() {
        this.arguments = new HashMap();
    }

    @NonNull
    public static SettingsLegalFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SettingsLegalFragmentArgs result = new SettingsLegalFragmentArgs();
        // The key is stored even when the bundle lacks it, so every instance from fromBundle
        // contains it, with a null value in that case.
        if (StringAppendHelper.containsBundleKey(SettingsLegalFragmentArgs.class, bundle, "identifier")) {
            result.arguments.put("identifier", bundle.getString("identifier"));
        } else {
            result.arguments.put("identifier", null);
        }
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            SettingsLegalFragmentArgs that = (SettingsLegalFragmentArgs) obj;
            // A map holding the key with null differs from a map without the key, even though
            // getIdentifier returns null for both.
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
            return true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Only the identifier is hashed: a null identifier gives 31. Instances that differ only in
        // key presence are unequal but share a hash, which the hashCode contract allows.
        return 31 + (getIdentifier() != null ? getIdentifier().hashCode() : 0);
    }

    public final String getIdentifier() {
        return (String) this.arguments.get("identifier");
    }

    @Override
    public final String toString() {
        return "SettingsLegalFragmentArgs{identifier=" + getIdentifier() + "}";
    }
}
