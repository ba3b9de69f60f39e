/*
 * Bundles the results of a finished survey for a navigation action: an entry identifier, an array
 * of reward data, the platform type, the status, a categoryFinalized flag and an error value.
 * Every argument except the flag is null-checked by the constructor, and the flag is always
 * stored, so a constructed instance has all six keys. a() copies them into a Bundle, writing the
 * rewards as a Parcelable array and the three model values as Parcelable or Serializable according
 * to their declared classes. The getters, equals, hashCode and toString all read the same public
 * map, and b() returns the constant that toString labels actionId.
 */
package app.dashboard;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.measurement2.Hashing;

import com.taldatix.measurementapp.feedback.SurveyRewardData;
import com.taldatix.measurementkit.model.gamification.SurveyError;
import com.taldatix.measurementkit.model.gamification.SurveyPlatformType;
import com.taldatix.measurementkit.model.gamification.SurveyStatus;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import app.navigation.L_2;

public final class ActionToSurveyFeedbackArgs implements L_2 {
    public final HashMap arguments;

    public ActionToSurveyFeedbackArgs(String surveyEntryIdentifier, SurveyRewardData[] rewards, SurveyPlatformType surveyType,
            SurveyStatus status, boolean categoryFinalized, SurveyError error) {
        this.arguments = new HashMap();
        // Checks run in parameter order, so if several arguments are null, the exception names the
        // earliest one, and the map filled so far is lost with the unreturned instance.
        if (surveyEntryIdentifier == null) {
            throw new IllegalArgumentException("Argument \"surveyEntryIdentifier\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("surveyEntryIdentifier", surveyEntryIdentifier);
        if (rewards == null) {
            throw new IllegalArgumentException("Argument \"rewards\" is marked as non-null but was passed a null value.");
        }
        // The array reference itself is stored, so later changes to its elements by the caller
        // show up in a(), getRewards, hashCode and every other reader.
        this.arguments.put("rewards", rewards);
        if (surveyType == null) {
            throw new IllegalArgumentException("Argument \"surveyType\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("surveyType", surveyType);
        if (status == null) {
            throw new IllegalArgumentException("Argument \"status\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("status", status);
        // The primitive flag is autoboxed to Boolean here and needs no null check; storing it
        // unconditionally is what keeps getCategoryFinalized from unboxing null.
        this.arguments.put("categoryFinalized", categoryFinalized);
        if (error == null) {
            throw new IllegalArgumentException("Argument \"error\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("error", error);
    }

    @Override
    @NonNull
    public final Bundle a() {
        // cls serves only the surveyType branch; status and error get their own class variables
        // below, because each branch must test its own declared type.
        Class<SurveyPlatformType> cls = SurveyPlatformType.class;
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        if (hashMap.containsKey("surveyEntryIdentifier")) {
            bundle.putString("surveyEntryIdentifier", (String) hashMap.get("surveyEntryIdentifier"));
        }
        if (hashMap.containsKey("rewards")) {
            // Passing SurveyRewardData[] where putParcelableArray takes a Parcelable array
            // compiles only because SurveyRewardData is a Parcelable subtype.
            bundle.putParcelableArray("rewards", (SurveyRewardData[]) hashMap.get("rewards"));
        }
        if (hashMap.containsKey("surveyType")) {
            SurveyPlatformType surveyPlatformType = (SurveyPlatformType) hashMap.get("surveyType");
            // The choice rests on the declared class, so every non-null value takes the same
            // branch; null goes through putParcelable, since casting null succeeds.
            if (Parcelable.class.isAssignableFrom(cls) || surveyPlatformType == null) {
                bundle.putParcelable("surveyType", (Parcelable) Parcelable.class.cast(surveyPlatformType));
            } else if (Serializable.class.isAssignableFrom(cls)) {
                // Java enums always implement Serializable, so an enum survey type that is not
                // Parcelable is written here.
                bundle.putSerializable("surveyType", (Serializable) Serializable.class.cast(surveyPlatformType));
            } else {
                throw new UnsupportedOperationException(cls.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        if (hashMap.containsKey("status")) {
            SurveyStatus surveyStatus = (SurveyStatus) hashMap.get("status");
            Class<SurveyStatus> cls2 = SurveyStatus.class;
            // Same rule as for surveyType: the test is on SurveyStatus as a class, and a class
            // implementing neither interface makes a() throw for a non-null status.
            if (Parcelable.class.isAssignableFrom(cls2) || surveyStatus == null) {
                bundle.putParcelable("status", (Parcelable) Parcelable.class.cast(surveyStatus));
            } else if (Serializable.class.isAssignableFrom(cls2)) {
                bundle.putSerializable("status", (Serializable) Serializable.class.cast(surveyStatus));
            } else {
                throw new UnsupportedOperationException(cls2.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        if (hashMap.containsKey("categoryFinalized")) {
            // The unboxing cast throws if a caller has replaced this entry with null or a
            // non-Boolean through the public map.
            bundle.putBoolean("categoryFinalized", ((Boolean) hashMap.get("categoryFinalized")).booleanValue());
        }
        if (hashMap.containsKey("error")) {
            SurveyError surveyError = (SurveyError) hashMap.get("error");
            Class<SurveyError> cls3 = SurveyError.class;
            // The error value follows the same Parcelable-first, then Serializable rule, and a
            // type that is neither throws UnsupportedOperationException for any non-null error.
            if (Parcelable.class.isAssignableFrom(cls3) || surveyError == null) {
                bundle.putParcelable("error", (Parcelable) Parcelable.class.cast(surveyError));
            } else if (Serializable.class.isAssignableFrom(cls3)) {
                bundle.putSerializable("error", (Serializable) Serializable.class.cast(surveyError));
            } else {
                throw new UnsupportedOperationException(cls3.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        return bundle;
    }

    @Override
    public final int b() {
        return 2131361886;
    }

    /**
     * Unboxes without a null check, which relies on the constructor having stored the flag; it
     * throws NullPointerException if the key was removed from the public map.
     */
    public final boolean getCategoryFinalized() {
        return ((Boolean) this.arguments.get("categoryFinalized")).booleanValue();
    }

    @NonNull
    public final SurveyError getError() {
        return (SurveyError) this.arguments.get("error");
    }

    @NonNull
    public final SurveyRewardData[] getRewards() {
        return (SurveyRewardData[]) this.arguments.get("rewards");
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            ActionToSurveyFeedbackArgs actionToSurveyFeedbackArgs = (ActionToSurveyFeedbackArgs) obj;
            // Each field is checked in constructor order: key presence first, then value, and the
            // first mismatch returns false.
            if (this.arguments.containsKey("surveyEntryIdentifier") != actionToSurveyFeedbackArgs.arguments.containsKey("surveyEntryIdentifier")) {
                return false;
            }
            if (getSurveyEntryIdentifier() != null) {
                if (!getSurveyEntryIdentifier().equals(actionToSurveyFeedbackArgs.getSurveyEntryIdentifier())) {
                    return false;
                }
            } else if (actionToSurveyFeedbackArgs.getSurveyEntryIdentifier() != null) {
                return false;
            }
            if (this.arguments.containsKey("rewards") != actionToSurveyFeedbackArgs.arguments.containsKey("rewards")) {
                return false;
            }
            if (getRewards() != null) {
                // Arrays inherit Object.equals, so this test passes only when both instances hold
                // the very same rewards array object.
                if (!getRewards().equals(actionToSurveyFeedbackArgs.getRewards())) {
                    return false;
                }
            } else if (actionToSurveyFeedbackArgs.getRewards() != null) {
                return false;
            }
            if (this.arguments.containsKey("surveyType") != actionToSurveyFeedbackArgs.arguments.containsKey("surveyType")) {
                return false;
            }
            if (getSurveyType() != null) {
                if (!getSurveyType().equals(actionToSurveyFeedbackArgs.getSurveyType())) {
                    return false;
                }
            } else if (actionToSurveyFeedbackArgs.getSurveyType() != null) {
                return false;
            }
            if (this.arguments.containsKey("status") != actionToSurveyFeedbackArgs.arguments.containsKey("status")) {
                return false;
            }
            if (getStatus() != null) {
                if (!getStatus().equals(actionToSurveyFeedbackArgs.getStatus())) {
                    return false;
                }
            } else if (actionToSurveyFeedbackArgs.getStatus() != null) {
                return false;
            }
            if (this.arguments.containsKey("categoryFinalized") != actionToSurveyFeedbackArgs.arguments.containsKey("categoryFinalized")) {
                return false;
            }
            // Compares unboxed booleans; since both sides passed the presence check, both must
            // hold a Boolean or the getter throws.
            if (getCategoryFinalized() != actionToSurveyFeedbackArgs.getCategoryFinalized()) {
                return false;
            }
            if (this.arguments.containsKey("error") != actionToSurveyFeedbackArgs.arguments.containsKey("error")) {
                return false;
            }
            // The error field decides the final result: a match returns true, and a mismatch falls
            // through to z = false.
            if (getError() != null) {
                if (getError().equals(actionToSurveyFeedbackArgs.getError())) {
                    return z;
                }
            } else if (actionToSurveyFeedbackArgs.getError() == null) {
                return z;
            }
            z = false;
            return z;
        }
        return false;
    }

    @NonNull
    public final SurveyStatus getStatus() {
        return (SurveyStatus) this.arguments.get("status");
    }

    @NonNull
    public final String getSurveyEntryIdentifier() {
        return (String) this.arguments.get("surveyEntryIdentifier");
    }

    @NonNull
    public final SurveyPlatformType getSurveyType() {
        return (SurveyPlatformType) this.arguments.get("surveyType");
    }

    @Override
    public final int hashCode() {
        // The identifier hash, or 0 for null, becomes i = (h + 31) * 31. For example, a null
        // identifier gives i = 961.
        int i = ((getSurveyEntryIdentifier() != null ? getSurveyEntryIdentifier().hashCode() : 0) + 31) * 31;
        // Arrays.hashCode hashes the rewards by their elements and returns 0 for a null array; the
        // survey type and status are then folded in as (acc + h) * 31.
        int i1 = (((Arrays.hashCode(getRewards()) + i) * 31 + (getSurveyType() != null ? getSurveyType().hashCode() : 0)) * 31
                + (getStatus() != null ? getStatus().hashCode() : 0)) * 31;
        // The flag adds 1 when true and 0 when false. The result times 31 goes to
        // Hashing.flatIndex with the error hash, 31 and the action constant.
        return Hashing.flatIndex(((getCategoryFinalized() ? 1 : 0) + i1) * 31, getError() != null ? getError().hashCode() : 0, 31, 2131361886);
    }

    @Override
    public final String toString() {
        // Concatenating an array uses its default toString, so rewards prints as a type-and-hash
        // token rather than its elements.
        return "ActionToSurveyFeedback(actionId=2131361886){surveyEntryIdentifier=" + getSurveyEntryIdentifier() + ", rewards=" + getRewards()
                + ", surveyType=" + getSurveyType() + ", status=" + getStatus() + ", categoryFinalized=" + getCategoryFinalized() + ", error=" + getError() + "}";
    }
}
