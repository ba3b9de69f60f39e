/*
 * Navigation action with four arguments: a required section identifier, plus optional enabled
 * steps, selected step and hide-completed flag. The constructor fills only "sectionIdentifier".
 * getArguments() then writes all four keys into a Bundle, using null, null and false for any key
 * the map lacks, so ProfileWizardFragmentArgs.fromBundle() finds every key it reads. equals(),
 * hashCode() and toString() cover all four values, and hashCode() and toString() also include the
 * fixed getActionId().
 */
package app.lambdas;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;

public final class ActionToWizard
    implements androidx.navigation.NavDirections
{

    /**
     * Maps argument name to value. Only "sectionIdentifier" is put by the shown code, so the other
     * three getters find missing keys.
     */
    public final HashMap arguments = new HashMap();

    public ActionToWizard(String s)
    {
        if (s == null)
        {
            throw new IllegalArgumentException("Argument \"sectionIdentifier\" is marked as non-null but was passed a null value.");
        } else
        {
            arguments.put("sectionIdentifier", s);
            return;
        }
    }

    @Override
    @NonNull
    public final Bundle getArguments()
    {
        Bundle bundle = new Bundle();
        if (arguments.containsKey("sectionIdentifier"))
        {
            bundle.putString("sectionIdentifier", (String)arguments.get("sectionIdentifier"));
        }
        if (arguments.containsKey("enabledSteps"))
        {
            bundle.putStringArray("enabledSteps", (String[])arguments.get("enabledSteps"));
        } else
        {
            // Writing the key with a null value keeps it present in the Bundle, so a reader that
            // checks containsKey sees it and stores null.
            bundle.putStringArray("enabledSteps", null);
        }
        if (arguments.containsKey("selectedStep"))
        {
            bundle.putString("selectedStep", (String)arguments.get("selectedStep"));
        } else
        {
            bundle.putString("selectedStep", null);
        }
        if (arguments.containsKey("hideCompletedSteps"))
        {
            bundle.putBoolean("hideCompletedSteps", ((Boolean)arguments.get("hideCompletedSteps")).booleanValue());
        } else
        {
            // false is the default when the flag was never put.
            bundle.putBoolean("hideCompletedSteps", false);
        }
        return bundle;
    }

    @Override
    public final int getActionId()
    {
        return 0x7f0a0063;
    }

    public final String[] getEnabledSteps()
    {
        return (String[])arguments.get("enabledSteps");
    }

    public final boolean getHideCompletedSteps()
    {
        // Boolean.TRUE.equals treats both a missing key and a null value as false instead of
        // failing on unboxing.
        return Boolean.TRUE.equals(arguments.get("hideCompletedSteps"));
    }

    @NonNull
    public final String getSectionIdentifier()
    {
        return (String)arguments.get("sectionIdentifier");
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
            obj = (ActionToWizard)obj;
            if (arguments.containsKey("sectionIdentifier") != ((ActionToWizard) (obj)).arguments.containsKey("sectionIdentifier"))
            {
                return false;
            }
            if (getSectionIdentifier() == null ? ((ActionToWizard) (obj)).getSectionIdentifier() != null : !getSectionIdentifier().equals(((ActionToWizard) (obj)).getSectionIdentifier()))
            {
                return false;
            }
            // Key presence is compared before the value, so an absent key and a key mapped to null
            // are not equal.
            if (arguments.containsKey("enabledSteps") != ((ActionToWizard) (obj)).arguments.containsKey("enabledSteps"))
            {
                return false;
            }
            if (getEnabledSteps() == null ? ((ActionToWizard) (obj)).getEnabledSteps() != null : !getEnabledSteps().equals(((ActionToWizard) (obj)).getEnabledSteps()))
            {
                return false;
            }
            if (arguments.containsKey("selectedStep") != ((ActionToWizard) (obj)).arguments.containsKey("selectedStep"))
            {
                return false;
            }
            if (getSelectedStep() == null ? ((ActionToWizard) (obj)).getSelectedStep() != null : !getSelectedStep().equals(((ActionToWizard) (obj)).getSelectedStep()))
            {
                return false;
            }
            if (arguments.containsKey("hideCompletedSteps") != ((ActionToWizard) (obj)).arguments.containsKey("hideCompletedSteps"))
            {
                return false;
            }
            // The flag is compared through getHideCompletedSteps(), so missing and false match in
            // value, but the presence check above has already told them apart.
            if (getHideCompletedSteps() != ((ActionToWizard) (obj)).getHideCompletedSteps())
            {
                return false;
            }
        }
        return flag;
    }

    public final String getSelectedStep()
    {
        return (String)arguments.get("selectedStep");
    }

    /**
     * Uses the same steps as ProfileWizardFragmentArgs.hashCode() followed by one more multiply by
     * 31. For equal values this hash therefore equals that hash times 31, plus getActionId().
     */
    public final int hashCode()
    {
        int k;
        int i1;
        int j1;
        if (getSectionIdentifier() != null)
        {
            k = getSectionIdentifier().hashCode();
        } else
        {
            k = 0;
        }
        // Worked example: with every field null or false, the steps give 961, then 29791, then
        // 29791 again, and finally 28629151 plus getActionId().
        k = (k + 31) * 31;
        if (getEnabledSteps() != null)
        {
            // Arrays.hashCode hashes the array contents element by element.
            j1 = Arrays.hashCode(getEnabledSteps());
        } else
        {
            j1 = 0;
        }
        j1 = (j1 + k) * 31;
        if (getSelectedStep() != null)
        {
            k = getSelectedStep().hashCode();
        } else
        {
            k = 0;
        }
        i1 = j1 + k;
        // The boolean contributes 1 for true and 0 for false.
        if (!getHideCompletedSteps())
        {
            j1 = 0;
        } else
        {
            j1 = 1;
        }
        // getActionId() is added last and is not multiplied, so it shifts the hash by its own value.
        return (i1 * 31 + j1) * 31 + getActionId();
    }

    public final String toString()
    {
        // StringBuilder.append on a String[] prints the array's identity string, not its elements.
        return (new StringBuilder("ActionToWizard(actionId=")).append(getActionId()).append("){sectionIdentifier=").append(getSectionIdentifier()).append(", enabledSteps=").append(getEnabledSteps()).append(", selectedStep=").append(getSelectedStep()).append(", hideCompletedSteps=").append(getHideCompletedSteps()).append("}").toString();
    }
}
