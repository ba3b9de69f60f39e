/*
 * Holds navigation arguments for an action: a required section identifier set by the constructor
 * and an optional hideCompletedSteps flag that defaults to true. The constructor fills the public
 * map, and a() turns that map into a Bundle. The getters, equals, hashCode and toString read from
 * the same map. The default of true appears both in a() and in getHideCompletedSteps, so a change
 * to it must be made in both places to keep them in step.
 */
package app.dashboard;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

import app.navigation.L_2;

public final class ActionQualificationsWizardArgs implements L_2 {
    public final HashMap arguments;

    public ActionQualificationsWizardArgs(String sectionIdentifier) {
        this.arguments = new HashMap();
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
        if (hashMap.containsKey("sectionIdentifier")) {
            bundle.putString("sectionIdentifier", (String) hashMap.get("sectionIdentifier"));
        }
        // No constructor parameter or setter writes this key, so unless a caller puts it into the
        // public map, the Bundle gets the default true.
        if (hashMap.containsKey("hideCompletedSteps")) {
            bundle.putBoolean("hideCompletedSteps", ((Boolean) hashMap.get("hideCompletedSteps")).booleanValue());
        } else {
            bundle.putBoolean("hideCompletedSteps", true);
        }
        return bundle;
    }

    @Override
    public final int b() {
        return 2131361870;
    }

    public final boolean getHideCompletedSteps() {
        // A missing key gives null, which reads as true; a stored value that is not a Boolean
        // makes the cast throw ClassCastException.
        Object hideCompletedSteps = this.arguments.get("hideCompletedSteps");
        return hideCompletedSteps == null || ((Boolean) hideCompletedSteps).booleanValue();
    }

    @NonNull
    public final String getSectionIdentifier() {
        return (String) this.arguments.get("sectionIdentifier");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            ActionQualificationsWizardArgs actionQualificationsWizardArgs = (ActionQualificationsWizardArgs) obj;
            if (this.arguments.containsKey("sectionIdentifier") != actionQualificationsWizardArgs.arguments.containsKey("sectionIdentifier")) {
                return false;
            }
            if (getSectionIdentifier() != null) {
                if (!getSectionIdentifier().equals(actionQualificationsWizardArgs.getSectionIdentifier())) {
                    return false;
                }
            } else if (actionQualificationsWizardArgs.getSectionIdentifier() != null) {
                return false;
            }
            // Two instances that both lack the flag pass this check and then compare equal on the
            // defaulted value true.
            if (this.arguments.containsKey("hideCompletedSteps") != actionQualificationsWizardArgs.arguments.containsKey("hideCompletedSteps")) {
                return false;
            }
            return getHideCompletedSteps() == actionQualificationsWizardArgs.getHideCompletedSteps();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Worked example: with a null identifier, i = (0 + 31) * 31 = 961; with the flag defaulted
        // to true, the next line gives (1 + 961) * 31 = 29822 plus the action constant, and int
        // arithmetic wraps silently on overflow.
        int i = ((getSectionIdentifier() != null ? getSectionIdentifier().hashCode() : 0) + 31) * 31;
        return ((getHideCompletedSteps() ? 1 : 0) + i) * 31 + 2131361870;
    }

    @Override
    public final String toString() {
        return "ActionQualificationsWizard(actionId=2131361870){sectionIdentifier=" + getSectionIdentifier() + ", hideCompletedSteps="
                + getHideCompletedSteps() + "}";
    }
}
