/*
 * Holds five navigation arguments for a popup action: title, description and imageKey are
 * required, while the two button titles may be null. The constructor puts all five into the public
 * map. a() copies each present key into a Bundle, storing imageKey as a Parcelable or a
 * Serializable depending on its declared class. The getters read the map, equals checks the fields
 * in constructor order, and hashCode folds them in that same order. b() returns the constant that
 * toString labels actionId.
 */
package app.dashboard;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.measurement2.Hashing;

import com.taldatix.measurementkit.viewmodel.style.CommonImageKey;

import java.io.Serializable;
import java.util.HashMap;

import app.navigation.L_2;

public final class ActionToPopupInfoArgs implements L_2 {
    public final HashMap arguments;

    public ActionToPopupInfoArgs(String title, String description, CommonImageKey imageKey, String negativeButtonTitle,
            String positiveButtonTitle) {
        this.arguments = new HashMap();
        // The required fields are checked one at a time in parameter order, so with several nulls
        // the exception names the first one, and any entries already put are lost with the
        // unreturned instance.
        if (title == null) {
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("title", title);
        if (description == null) {
            throw new IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("description", description);
        if (imageKey == null) {
            throw new IllegalArgumentException("Argument \"imageKey\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("imageKey", imageKey);
        // Both button titles are stored even when null, so their keys are always present after
        // construction.
        this.arguments.put("negativeButtonTitle", negativeButtonTitle);
        this.arguments.put("positiveButtonTitle", positiveButtonTitle);
    }

    @Override
    @NonNull
    public final Bundle a() {
        // Only imageKey needs the interface test; the other four fields are plain strings written
        // with putString.
        Class<CommonImageKey> cls = CommonImageKey.class;
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        if (hashMap.containsKey("title")) {
            bundle.putString("title", (String) hashMap.get("title"));
        }
        if (hashMap.containsKey("description")) {
            bundle.putString("description", (String) hashMap.get("description"));
        }
        if (hashMap.containsKey("imageKey")) {
            CommonImageKey commonImageKey = (CommonImageKey) hashMap.get("imageKey");
            // The decision rests on the declared class CommonImageKey, so every non-null key takes
            // the same branch; null is written through putParcelable because casting null
            // succeeds.
            if (Parcelable.class.isAssignableFrom(cls) || commonImageKey == null) {
                bundle.putParcelable("imageKey", (Parcelable) Parcelable.class.cast(commonImageKey));
            } else if (Serializable.class.isAssignableFrom(cls)) {
                // Any Java enum is Serializable, so an enum imageKey that is not Parcelable ends
                // up here.
                bundle.putSerializable("imageKey", (Serializable) Serializable.class.cast(commonImageKey));
            } else {
                throw new UnsupportedOperationException(cls.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        // The constructor always puts this key, so for constructed instances this branch always
        // runs and putString may store a null title.
        if (hashMap.containsKey("negativeButtonTitle")) {
            bundle.putString("negativeButtonTitle", (String) hashMap.get("negativeButtonTitle"));
        }
        if (hashMap.containsKey("positiveButtonTitle")) {
            bundle.putString("positiveButtonTitle", (String) hashMap.get("positiveButtonTitle"));
        }
        return bundle;
    }

    @Override
    public final int b() {
        return 2131361880;
    }

    @NonNull
    public final String getDescription() {
        return (String) this.arguments.get("description");
    }

    @NonNull
    public final CommonImageKey getImageKey() {
        return (CommonImageKey) this.arguments.get("imageKey");
    }

    public final String getNegativeButtonTitle() {
        return (String) this.arguments.get("negativeButtonTitle");
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            ActionToPopupInfoArgs actionToPopupInfoArgs = (ActionToPopupInfoArgs) obj;
            // Fields are compared in constructor order, and the first mismatch in key presence or
            // value returns false.
            if (this.arguments.containsKey("title") != actionToPopupInfoArgs.arguments.containsKey("title")) {
                return false;
            }
            if (getTitle() != null) {
                if (!getTitle().equals(actionToPopupInfoArgs.getTitle())) {
                    return false;
                }
            } else if (actionToPopupInfoArgs.getTitle() != null) {
                return false;
            }
            if (this.arguments.containsKey("description") != actionToPopupInfoArgs.arguments.containsKey("description")) {
                return false;
            }
            if (getDescription() != null) {
                if (!getDescription().equals(actionToPopupInfoArgs.getDescription())) {
                    return false;
                }
            } else if (actionToPopupInfoArgs.getDescription() != null) {
                return false;
            }
            if (this.arguments.containsKey("imageKey") != actionToPopupInfoArgs.arguments.containsKey("imageKey")) {
                return false;
            }
            if (getImageKey() != null) {
                if (!getImageKey().equals(actionToPopupInfoArgs.getImageKey())) {
                    return false;
                }
            } else if (actionToPopupInfoArgs.getImageKey() != null) {
                return false;
            }
            if (this.arguments.containsKey("negativeButtonTitle") != actionToPopupInfoArgs.arguments.containsKey("negativeButtonTitle")) {
                return false;
            }
            // The button titles may be null, so both sides being null counts as a match, while one
            // null and one non-null does not.
            if (getNegativeButtonTitle() != null) {
                if (!getNegativeButtonTitle().equals(actionToPopupInfoArgs.getNegativeButtonTitle())) {
                    return false;
                }
            } else if (actionToPopupInfoArgs.getNegativeButtonTitle() != null) {
                return false;
            }
            if (this.arguments.containsKey("positiveButtonTitle") != actionToPopupInfoArgs.arguments.containsKey("positiveButtonTitle")) {
                return false;
            }
            // The last field decides the result directly: a match returns true and a mismatch
            // falls through to z = false.
            if (getPositiveButtonTitle() != null) {
                if (getPositiveButtonTitle().equals(actionToPopupInfoArgs.getPositiveButtonTitle())) {
                    return z;
                }
            } else if (actionToPopupInfoArgs.getPositiveButtonTitle() == null) {
                return z;
            }
            z = false;
            return z;
        }
        return false;
    }

    /**
     * May return null, because the constructor stores a null positive button title without
     * checking it.
     */
    public final String getPositiveButtonTitle() {
        return (String) this.arguments.get("positiveButtonTitle");
    }

    @NonNull
    public final String getTitle() {
        return (String) this.arguments.get("title");
    }

    @Override
    public final int hashCode() {
        // Each field hash, or 0 for null, is folded as (acc + h) * 31, starting from 31 with the
        // title. For example, a title hash of 1 and zero hashes for description, imageKey and
        // negative button title give ((((1 + 31) * 31) * 31) * 31) * 31 = 29552672. That value
        // goes to Hashing.flatIndex with the positive button title hash, 31 and the action
        // constant.
        return Hashing.flatIndex((((((getTitle() != null ? getTitle().hashCode() : 0) + 31) * 31 + (getDescription() != null ? getDescription().hashCode() : 0)) * 31
                + (getImageKey() != null ? getImageKey().hashCode() : 0)) * 31 + (getNegativeButtonTitle() != null ? getNegativeButtonTitle().hashCode() : 0)) * 31,
                getPositiveButtonTitle() != null ? getPositiveButtonTitle().hashCode() : 0, 31, 2131361880);
    }

    @Override
    public final String toString() {
        // Null button titles print as the text null, because string concatenation renders a null
        // reference that way.
        return "ActionToPopupInfo(actionId=2131361880){title=" + getTitle() + ", description=" + getDescription() + ", imageKey=" + getImageKey()
                + ", negativeButtonTitle=" + getNegativeButtonTitle() + ", positiveButtonTitle=" + getPositiveButtonTitle() + "}";
    }
}
