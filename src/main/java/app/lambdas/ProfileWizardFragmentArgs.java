/*
 * Reads the wizard arguments back out of a Bundle. fromBundle() requires a non-null
 * "sectionIdentifier" and stores it, then fills "enabledSteps", "selectedStep" and
 * "hideCompletedSteps" from the Bundle, or with null, null and false when a key is absent. These
 * keys match those written by ActionToWizard.getArguments(), so the four values from that action
 * carry over. The getters read the map, and equals(), hashCode() and toString() cover all four
 * values without any action id.
 */
package app.lambdas;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.prompt.StringAppendHelper;

import java.util.Arrays;
import java.util.HashMap;

public final class ProfileWizardFragmentArgs
    implements androidx.navigation.NavArgs
{

    /**
     * After fromBundle() all four keys are present, while the public no-argument constructor
     * leaves the map empty.
     */
    public final HashMap arguments = new HashMap();

    public ProfileWizardFragmentArgs()
    {
    }

    @NonNull
    public static ProfileWizardFragmentArgs fromBundle(@NonNull Bundle bundle)
    {
        ProfileWizardFragmentArgs profilewizardfragmentargs = new ProfileWizardFragmentArgs();
        // The required key is checked through StringAppendHelper.containsBundleKey, and a missing
        // key throws before any value is read.
        if (StringAppendHelper.containsBundleKey(ProfileWizardFragmentArgs.class, bundle, "sectionIdentifier"))
        {
            String s = bundle.getString("sectionIdentifier");
            // A key that is present but mapped to null is rejected, just as ActionToWizard's
            // constructor rejects a null argument.
            if (s == null)
            {
                throw new IllegalArgumentException("Argument \"sectionIdentifier\" is marked as non-null but was passed a null value.");
            } else
            {
                profilewizardfragmentargs.arguments.put("sectionIdentifier", s);
                // For the optional keys, a present key is copied even when its value is null, and
                // an absent key gets the default.
                if (bundle.containsKey("enabledSteps"))
                {
                    profilewizardfragmentargs.arguments.put("enabledSteps", bundle.getStringArray("enabledSteps"));
                } else
                {
                    profilewizardfragmentargs.arguments.put("enabledSteps", null);
                }
                if (bundle.containsKey("selectedStep"))
                {
                    profilewizardfragmentargs.arguments.put("selectedStep", bundle.getString("selectedStep"));
                } else
                {
                    profilewizardfragmentargs.arguments.put("selectedStep", null);
                }
                if (bundle.containsKey("hideCompletedSteps"))
                {
                    // Boolean.valueOf boxes the flag so that the getter can unbox it later.
                    profilewizardfragmentargs.arguments.put("hideCompletedSteps", Boolean.valueOf(bundle.getBoolean("hideCompletedSteps")));
                } else
                {
                    profilewizardfragmentargs.arguments.put("hideCompletedSteps", Boolean.FALSE);
                }
                return profilewizardfragmentargs;
            }
        } else
        {
            throw new IllegalArgumentException("Required argument \"sectionIdentifier\" is missing and does not have an android:defaultValue");
        }
    }

    public final String[] getEnabledSteps()
    {
        return (String[])arguments.get("enabledSteps");
    }

    public final boolean getHideCompletedSteps()
    {
        // Unboxes directly, relying on fromBundle() having stored a Boolean under this key.
        return ((Boolean)arguments.get("hideCompletedSteps")).booleanValue();
    }

    @NonNull
    public final String getSectionIdentifier()
    {
        return (String)arguments.get("sectionIdentifier");
    }

    public final String getSelectedStep()
    {
        return (String)arguments.get("selectedStep");
    }

    public final boolean equals(Object obj)
    {
        boolean flag = true;
        if (this != obj)
        {
            if (obj == null)
            {
                return false;
            }
            if (getClass() != obj.getClass())
            {
                return false;
            }
            obj = (ProfileWizardFragmentArgs)obj;
            // Each key is compared first by presence and then by value, in the order section,
            // enabled steps, selected step, flag.
            if (arguments.containsKey("sectionIdentifier") != ((ProfileWizardFragmentArgs) (obj)).arguments.containsKey("sectionIdentifier"))
            {
                return false;
            }
            // Two nulls count as a match, and otherwise String.equals decides.
            if (getSectionIdentifier() == null ? ((ProfileWizardFragmentArgs) (obj)).getSectionIdentifier() != null : !getSectionIdentifier().equals(((ProfileWizardFragmentArgs) (obj)).getSectionIdentifier()))
            {
                return false;
            }
            if (arguments.containsKey("enabledSteps") != ((ProfileWizardFragmentArgs) (obj)).arguments.containsKey("enabledSteps"))
            {
                return false;
            }
            if (getEnabledSteps() == null ? ((ProfileWizardFragmentArgs) (obj)).getEnabledSteps() != null : !getEnabledSteps().equals(((ProfileWizardFragmentArgs) (obj)).getEnabledSteps()))
            {
                return false;
            }
            if (arguments.containsKey("selectedStep") != ((ProfileWizardFragmentArgs) (obj)).arguments.containsKey("selectedStep"))
            {
                return false;
            }
            if (getSelectedStep() == null ? ((ProfileWizardFragmentArgs) (obj)).getSelectedStep() != null : !getSelectedStep().equals(((ProfileWizardFragmentArgs) (obj)).getSelectedStep()))
            {
                return false;
            }
            if (arguments.containsKey("hideCompletedSteps") != ((ProfileWizardFragmentArgs) (obj)).arguments.containsKey("hideCompletedSteps"))
            {
                return false;
            }
            if (getHideCompletedSteps() != ((ProfileWizardFragmentArgs) (obj)).getHideCompletedSteps())
            {
                return false;
            }
        }
        return flag;
    }

    public final int hashCode()
    {
        int j = 0;
        int i;
        int k;
        if (getSectionIdentifier() != null)
        {
            i = getSectionIdentifier().hashCode();
        } else
        {
            i = 0;
        }
        // Worked example with every value null or false: 0 becomes 961, then 29791 after the
        // enabled steps, and stays 29791 after the selected step. The result is 923521, and
        // setting hideCompletedSteps to true gives 923522.
        i = (i + 31) * 31;
        if (getEnabledSteps() != null)
        {
            // Element-wise hash of the step names, so equal contents give equal hashes.
            k = Arrays.hashCode(getEnabledSteps());
        } else
        {
            k = 0;
        }
        int i1 = (i + k) * 31;
        if (getSelectedStep() != null)
        {
            i = getSelectedStep().hashCode();
        } else
        {
            i = 0;
        }
        i = i1 + i;
        if (!getHideCompletedSteps())
        {
            j = 0;
        } else
        {
            j = 1;
        }
        // No action id is added here, unlike in ActionToWizard.hashCode().
        return i * 31 + j;
    }

    public final String toString()
    {
        // The enabled steps array appears as its identity string, not as its elements.
        return (new StringBuilder("ProfileWizardFragmentArgs{sectionIdentifier=")).append(getSectionIdentifier()).append(", enabledSteps=").append(getEnabledSteps()).append(", selectedStep=").append(getSelectedStep()).append(", hideCompletedSteps=").append(getHideCompletedSteps()).append("}").toString();
    }
}
