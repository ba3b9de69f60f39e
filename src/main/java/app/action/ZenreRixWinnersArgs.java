/*
 * Holds the single required zenreRixIdentifier navigation argument in a map, which fromBundle
 * fills from a Bundle and getZenreRixIdentifier reads back. Equality, hashing and the text form
 * all go through that getter, so two instances match when they hold equal identifiers.
 */
package app.action;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.prompt.StringAppendHelper;

import java.util.HashMap;

public final class ZenreRixWinnersArgs implements androidx.navigation.NavArgs {
    public final HashMap arguments = new HashMap();

    @NonNull
    public static ZenreRixWinnersArgs fromBundle(@NonNull Bundle bundle) {
        ZenreRixWinnersArgs zenreRixWinnersFragmentArgs = new ZenreRixWinnersArgs();
        // A missing key and a key whose value is null both throw IllegalArgumentException, so an
        // instance returned here holds a non-null identifier.
        if (StringAppendHelper.containsBundleKey(ZenreRixWinnersArgs.class, bundle, "zenreRixIdentifier")) {
            String string = bundle.getString("zenreRixIdentifier");
            if (string == null) {
                throw new IllegalArgumentException("Argument \"zenreRixIdentifier\" is marked as non-null but was passed a null value.");
            }
            zenreRixWinnersFragmentArgs.arguments.put("zenreRixIdentifier", string);
            return zenreRixWinnersFragmentArgs;
        }
        throw new IllegalArgumentException("Required argument \"zenreRixIdentifier\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public final String getZenreRixIdentifier() {
        return (String) this.arguments.get("zenreRixIdentifier");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so only ZenreRixWinnersArgs instances compare equal.
        if (obj != null && ZenreRixWinnersArgs.class == obj.getClass()) {
            ZenreRixWinnersArgs zenreRixWinnersFragmentArgs = (ZenreRixWinnersArgs) obj;
            // Key presence is compared first, so an instance holding the key never equals one
            // without it.
            if (this.arguments.containsKey("zenreRixIdentifier") != zenreRixWinnersFragmentArgs.arguments.containsKey("zenreRixIdentifier")) {
                return false;
            }
            return getZenreRixIdentifier() == null ? zenreRixWinnersFragmentArgs.getZenreRixIdentifier() == null : getZenreRixIdentifier().equals(zenreRixWinnersFragmentArgs.getZenreRixIdentifier());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Works out as 31 * 1 plus the identifier's hash, or plus 0 when it is absent; an
        // identifier of "a" (hash 97) gives 128.
        return 31 + (getZenreRixIdentifier() != null ? getZenreRixIdentifier().hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ZenreRixWinnersFragmentArgs{zenreRixIdentifier=" + getZenreRixIdentifier() + "}";
    }
}
