/*
 * Wraps one required MeasurementInfoPage as a navigation action. The constructor rejects null and
 * stores the page in the map under "page". getArguments() copies it into a Bundle, and getPage()
 * reads it back. The constructor is the only shown writer of the public map, so "page" is present
 * and non-null from construction on unless other code changes the map, and the presence checks in
 * getArguments() and equals() then succeed.
 */
package app.lambdas;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.measurement2.Hashing;
import com.taldatix.measurementkit.model.links.MeasurementInfoPage;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation action carrying one required "page" argument. Equality, hash and string form all
 * cover that argument, and hash and string form also include the fixed value from getActionId().
 */
public final class ActionToMeasurementInfo
    implements androidx.navigation.NavDirections
{
    /**
     * Keyed by argument name and holds the single "page" entry, whose value equals() and
     * hashCode() read through getPage().
     */
    public final HashMap arguments = new HashMap();
    
    public ActionToMeasurementInfo(MeasurementInfoPage measurementInfoPage) {
        if (measurementInfoPage == null) {
            throw new IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value.");
        } else {
            arguments.put("page", measurementInfoPage);
            return;
        }
    }

    @Override
    @NonNull
    public final Bundle getArguments() {
        // A fresh Bundle is built on each call, so later changes to the returned Bundle do not
        // reach the map.
        Bundle bundle = new Bundle();
        HashMap arguments = this.arguments;
        if (arguments.containsKey("page")) {
            MeasurementInfoPage measurementinfopage = (MeasurementInfoPage)arguments.get("page");
            // The branch is chosen from the declared class MeasurementInfoPage, not from the
            // runtime object, so the type takes the same path on every call. A null value also
            // goes to putParcelable, which accepts null.
            if (Parcelable.class.isAssignableFrom(MeasurementInfoPage.class) || measurementinfopage == null) {
                bundle.putParcelable("page", (Parcelable)Parcelable.class.cast(measurementinfopage));
            } else
            if (Serializable.class.isAssignableFrom(MeasurementInfoPage.class)) {
                bundle.putSerializable("page", (Serializable)Serializable.class.cast(measurementinfopage));
            } else {
                throw new UnsupportedOperationException((new StringBuilder()).append(MeasurementInfoPage.class.getName()).append(" must implement Parcelable or Serializable or must be an Enum.").toString());
            }
        }
        return bundle;
    }

    @Override
    public final int getActionId()
    {
        return 0x7f0a0053;
    }

    @NonNull
    public final MeasurementInfoPage getPage() {
        return (MeasurementInfoPage)arguments.get("page");
    }

    public final boolean equals(Object obj) {
        boolean flag = true;
        if (this != obj)
        {
label0:
            {
                if (obj != null)
                {
                    if (ActionToMeasurementInfo.class != obj.getClass())
                        return false;
                } else
                {
                    return false;
                }
                obj = (ActionToMeasurementInfo)obj;
                if (arguments.containsKey("page") != ((ActionToMeasurementInfo) (obj)).arguments.containsKey("page"))
                    return false;
                // Null-safe comparison: two null pages count as equal, and otherwise
                // MeasurementInfoPage.equals decides.
                if (getPage() == null ? ((ActionToMeasurementInfo) (obj)).getPage() == null : getPage().equals(((ActionToMeasurementInfo) (obj)).getPage()))
                    break label0;
                return false;
            }
        }
        return flag;
    }

    public final int hashCode()
    {
        int i;
        if (getPage() != null)
            i = getPage().hashCode();
        else
            i = 0;
        // A missing page hashes as 0. The page hash and getActionId() are then combined by
        // HashCombiner.flatIndex with the factor 31.
        return Hashing.HashCombiner.flatIndex(31, i, 31, getActionId());
    }

    public final String toString() {
        String s = "ActionToMeasurementInfo(actionId=";
        String s1 = "){page=";
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(s);
        // The action id is appended as a decimal int, giving the form
        // ActionToMeasurementInfo(actionId=<id>){page=<page>}.
        stringbuilder.append(getActionId());
        stringbuilder.append(s1);
        stringbuilder.append(getPage());
        stringbuilder.append("}");
        return stringbuilder.toString();
    }
}
