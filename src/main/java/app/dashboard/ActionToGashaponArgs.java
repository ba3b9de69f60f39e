/*
 * Wraps one required SurveyPlatformType for a navigation action. The constructor puts it into the
 * public map under "type". a() writes it into a Bundle as a Parcelable or a Serializable,
 * depending on what the declared class implements. getType, equals, hashCode and toString read the
 * value back from that map, and b() returns the constant that toString reports as actionId.
 */
package app.dashboard;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.measurement2.Hashing;

import com.taldatix.measurementkit.model.gamification.SurveyPlatformType;

import java.io.Serializable;
import java.util.HashMap;

import app.navigation.L_2;

public final class ActionToGashaponArgs implements L_2 {
    public final HashMap arguments;

    public ActionToGashaponArgs(SurveyPlatformType type) {
        this.arguments = new HashMap();
        if (type == null) {
            throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
        }
        // After this null check, an instance built here always holds a non-null type, so the null
        // branches in a() and equals only matter if a caller edits the public map.
        this.arguments.put("type", type);
    }

    @Override
    @NonNull
    public final Bundle a() {
        // The checks below test the declared class rather than the runtime value, so every
        // non-null value takes the same branch.
        Class<SurveyPlatformType> cls = SurveyPlatformType.class;
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        if (hashMap.containsKey("type")) {
            SurveyPlatformType surveyPlatformType = (SurveyPlatformType) hashMap.get("type");
            // A null value goes through putParcelable because Class.cast accepts null for any
            // class; for a class implementing neither interface, a non-null value makes a() throw
            // UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(cls) || surveyPlatformType == null) {
                bundle.putParcelable("type", (Parcelable) Parcelable.class.cast(surveyPlatformType));
            } else if (Serializable.class.isAssignableFrom(cls)) {
                bundle.putSerializable("type", (Serializable) Serializable.class.cast(surveyPlatformType));
            } else {
                throw new UnsupportedOperationException(cls.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        return bundle;
    }

    @Override
    public final int b() {
        return 2131361873;
    }

    @NonNull
    public final SurveyPlatformType getType() {
        return (SurveyPlatformType) this.arguments.get("type");
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            ActionToGashaponArgs actionToGashaponArgs = (ActionToGashaponArgs) obj;
            // Key presence is compared before the values so that a missing key and a key mapped to
            // null stay distinguishable.
            if (this.arguments.containsKey("type") != actionToGashaponArgs.arguments.containsKey("type")) {
                return false;
            }
            if (getType() != null) {
                if (getType().equals(actionToGashaponArgs.getType())) {
                    return z;
                }
            } else if (actionToGashaponArgs.getType() == null) {
                return z;
            }
            z = false;
            return z;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The type hash, or 0 when the type is null, goes to Hashing.flatIndex with 31 and the
        // action constant, matching the single field equals compares.
        return Hashing.flatIndex(31, getType() != null ? getType().hashCode() : 0, 31, 2131361873);
    }

    @Override
    public final String toString() {
        return "ActionToGashapon(actionId=2131361873){type=" + getType() + "}";
    }
}
