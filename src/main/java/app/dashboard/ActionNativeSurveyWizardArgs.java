/*
 * Carries one required section identifier for a navigation action. The constructor stores it in a
 * map under "sectionIdentifier". a() copies it into an Android Bundle under the same key, and b()
 * returns the constant that toString labels actionId. The getter, equals, hashCode and toString
 * all read the value back from that one map, so the map is the only state the methods share.
 */
package app.dashboard;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.measurement2.Hashing;

import java.util.HashMap;

import app.navigation.L_2;

public final class ActionNativeSurveyWizardArgs implements L_2 {
    /**
     * Public and mutable: any holder of the instance can put or remove entries, and every method
     * reads whatever the map holds at the moment of the call.
     */
    public final HashMap arguments;

    public ActionNativeSurveyWizardArgs(String sectionIdentifier) {
        this.arguments = new HashMap();
        // Null fails fast here, so an instance built by this constructor always starts with a
        // non-null identifier in the map.
        if (sectionIdentifier == null) {
            throw new IllegalArgumentException("Argument \"sectionIdentifier\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("sectionIdentifier", sectionIdentifier);
    }

    @Override
    @NonNull
    public final Bundle a() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        // The key check leaves the Bundle without the entry only if the map has lost the key, for
        // example after a caller removed it from the public map.
        if (hashMap.containsKey("sectionIdentifier")) {
            bundle.putString("sectionIdentifier", (String) hashMap.get("sectionIdentifier"));
        }
        return bundle;
    }

    @Override
    public final int b() {
        return 2131361868;
    }

    @NonNull
    public final String getSectionIdentifier() {
        return (String) this.arguments.get("sectionIdentifier");
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            ActionNativeSurveyWizardArgs actionNativeSurveyWizardArgs = (ActionNativeSurveyWizardArgs) obj;
            // Key presence is compared first so that a map lacking the key does not equal one
            // mapping it to null, even though get returns null for both.
            if (this.arguments.containsKey("sectionIdentifier") != actionNativeSurveyWizardArgs.arguments.containsKey("sectionIdentifier")) {
                return false;
            }
            if (getSectionIdentifier() != null) {
                if (getSectionIdentifier().equals(actionNativeSurveyWizardArgs.getSectionIdentifier())) {
                    return z;
                }
            } else if (actionNativeSurveyWizardArgs.getSectionIdentifier() == null) {
                return z;
            }
            z = false;
            return z;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing.flatIndex receives the identifier hash, or 0 when it is null, with 31 and the
        // action constant; equals compares the same identifier, so equal instances feed it equal
        // inputs.
        return Hashing.flatIndex(31, getSectionIdentifier() != null ? getSectionIdentifier().hashCode() : 0, 31, 2131361868);
    }

    @Override
    public final String toString() {
        return "ActionNativeSurveyWizard(actionId=2131361868){sectionIdentifier=" + getSectionIdentifier() + "}";
    }
}
