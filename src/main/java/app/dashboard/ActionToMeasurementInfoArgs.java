/*
 * Wraps one required MeasurementInfoPage for a navigation action. The constructor stores it in the
 * public map under "page". a() converts it into a Bundle entry, choosing Parcelable or
 * Serializable storage from the declared class. getPage, equals, hashCode and toString all read
 * the same map entry back, and b() returns the constant that toString labels actionId.
 */
package app.dashboard;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.measurement2.Hashing;

import com.taldatix.measurementkit.model.links.MeasurementInfoPage;

import java.io.Serializable;
import java.util.HashMap;

import app.navigation.L_2;

public final class ActionToMeasurementInfoArgs implements L_2 {
    public final HashMap arguments;

    public ActionToMeasurementInfoArgs(MeasurementInfoPage page) {
        this.arguments = new HashMap();
        if (page == null) {
            throw new IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value.");
        }
        // Because null was rejected just above, getPage returns non-null for any instance whose
        // public map has not been edited since construction.
        this.arguments.put("page", page);
    }

    @Override
    @NonNull
    public final Bundle a() {
        // The branch below depends on which interfaces the declared class MeasurementInfoPage
        // implements, not on the runtime value, so all non-null pages are stored the same way.
        Class<MeasurementInfoPage> cls = MeasurementInfoPage.class;
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        if (hashMap.containsKey("page")) {
            MeasurementInfoPage measurementInfoPage = (MeasurementInfoPage) hashMap.get("page");
            // Null slips into putParcelable since casting null never fails; a class implementing
            // neither Parcelable nor Serializable makes a() throw for any non-null page.
            if (Parcelable.class.isAssignableFrom(cls) || measurementInfoPage == null) {
                bundle.putParcelable("page", (Parcelable) Parcelable.class.cast(measurementInfoPage));
            } else if (Serializable.class.isAssignableFrom(cls)) {
                // Java enums always implement Serializable, so an enum page type that is not
                // Parcelable is written here.
                bundle.putSerializable("page", (Serializable) Serializable.class.cast(measurementInfoPage));
            } else {
                throw new UnsupportedOperationException(cls.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        return bundle;
    }

    @Override
    public final int b() {
        return 2131361875;
    }

    @NonNull
    public final MeasurementInfoPage getPage() {
        return (MeasurementInfoPage) this.arguments.get("page");
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            ActionToMeasurementInfoArgs actionToMeasurementInfoArgs = (ActionToMeasurementInfoArgs) obj;
            // Matching key presence first keeps an absent key from equalling a key stored with
            // null.
            if (this.arguments.containsKey("page") != actionToMeasurementInfoArgs.arguments.containsKey("page")) {
                return false;
            }
            if (getPage() != null) {
                if (getPage().equals(actionToMeasurementInfoArgs.getPage())) {
                    return z;
                }
            } else if (actionToMeasurementInfoArgs.getPage() == null) {
                return z;
            }
            z = false;
            return z;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The page hash, or 0 for null, goes to Hashing.flatIndex with 31 and the action constant,
        // keeping hashCode tied to the one field equals checks.
        return Hashing.flatIndex(31, getPage() != null ? getPage().hashCode() : 0, 31, 2131361875);
    }

    @Override
    public final String toString() {
        return "ActionToMeasurementInfo(actionId=2131361875){page=" + getPage() + "}";
    }
}
