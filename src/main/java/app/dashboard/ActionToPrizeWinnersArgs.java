/*
 * Carries one required string identifier for a navigation action, kept in a public map under
 * "zenreRixIdentifier". a() copies that entry into a Bundle, and b() returns the constant that
 * toString calls actionId. The getter, equals, hashCode and toString all read the same map entry,
 * so a caller who edits the map changes what every one of them sees.
 */
package app.dashboard;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.measurement2.Hashing;

import java.util.HashMap;

import app.navigation.L_2;

public final class ActionToPrizeWinnersArgs implements L_2 {
    /**
     * Public and mutable, with no defensive copy: the entry placed by the constructor can be
     * replaced or removed from outside after construction.
     */
    public final HashMap arguments;

    public ActionToPrizeWinnersArgs(String zenreRixIdentifier) {
        this.arguments = new HashMap();
        // Rejecting null here means getZenreRixIdentifier never returns null for instances built
        // by this constructor.
        if (zenreRixIdentifier == null) {
            throw new IllegalArgumentException("Argument \"zenreRixIdentifier\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("zenreRixIdentifier", zenreRixIdentifier);
    }

    @Override
    @NonNull
    public final Bundle a() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        // If the key has been removed from the map, the Bundle is returned without this entry
        // instead of holding a null string.
        if (hashMap.containsKey("zenreRixIdentifier")) {
            bundle.putString("zenreRixIdentifier", (String) hashMap.get("zenreRixIdentifier"));
        }
        return bundle;
    }

    @Override
    public final int b() {
        return 2131361881;
    }

    @NonNull
    public final String getZenreRixIdentifier() {
        return (String) this.arguments.get("zenreRixIdentifier");
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            ActionToPrizeWinnersArgs actionToPrizeWinnersArgs = (ActionToPrizeWinnersArgs) obj;
            // Presence is compared before value so that a removed key and a key mapped to null are
            // not treated as the same.
            if (this.arguments.containsKey("zenreRixIdentifier") != actionToPrizeWinnersArgs.arguments.containsKey("zenreRixIdentifier")) {
                return false;
            }
            // The null branch below is reachable only when the map entry has been cleared or
            // nulled from outside after construction.
            if (getZenreRixIdentifier() != null) {
                if (getZenreRixIdentifier().equals(actionToPrizeWinnersArgs.getZenreRixIdentifier())) {
                    return z;
                }
            } else if (actionToPrizeWinnersArgs.getZenreRixIdentifier() == null) {
                return z;
            }
            z = false;
            return z;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The identifier hash, or 0 when it is null, goes to Hashing.flatIndex with 31 and the
        // action constant, mirroring the single field equals compares.
        return Hashing.flatIndex(31, getZenreRixIdentifier() != null ? getZenreRixIdentifier().hashCode() : 0, 31, 2131361881);
    }

    @Override
    public final String toString() {
        return "ActionToPrizeWinners(actionId=2131361881){zenreRixIdentifier=" + getZenreRixIdentifier() + "}";
    }
}
