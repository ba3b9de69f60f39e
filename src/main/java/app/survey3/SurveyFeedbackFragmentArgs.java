/*
 * Holds the navigation arguments for the survey feedback screen in a map keyed by argument name,
 * and rebuilds them from a Bundle. fromBundle requires all six arguments: entry identifier,
 * rewards array, survey type, status, category-finalized flag and error. It throws
 * IllegalArgumentException as soon as one is missing or null, so a built instance has every key
 * set. The getters cast stored values back to their types, and equals, hashCode and toString read
 * through those getters.
 */
package app.survey3;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.prompt.StringAppendHelper;

import com.taldatix.measurementapp.feedback.SurveyRewardData;
import com.taldatix.measurementkit.model.gamification.SurveyError;
import com.taldatix.measurementkit.model.gamification.SurveyPlatformType;
import com.taldatix.measurementkit.model.gamification.SurveyStatus;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public final class SurveyFeedbackFragmentArgs implements androidx.navigation.NavArgs {
    /**
     * Raw map from argument name to value, filled only by fromBundle. An instance made with the
     * no-argument constructor starts empty, so its object getters return null and
     * isCategoryFinalized throws on unboxing.
     */
    public final HashMap values;

    public SurveyFeedbackFragmentArgs() {
        values = new HashMap();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static SurveyFeedbackFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SurveyFeedbackFragmentArgs __result = new SurveyFeedbackFragmentArgs();
        // The identifier's presence check goes through StringAppendHelper with this class, while
        // the later keys use bundle.containsKey directly.
        if (StringAppendHelper.containsBundleKey(SurveyFeedbackFragmentArgs.class, bundle, "surveyEntryIdentifier")) {
            String surveyEntryIdentifier;
            surveyEntryIdentifier = bundle.getString("surveyEntryIdentifier");
            if (surveyEntryIdentifier == null) {
                throw new IllegalArgumentException("Argument \"surveyEntryIdentifier\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("surveyEntryIdentifier", surveyEntryIdentifier);
        } else {
            throw new IllegalArgumentException("Required argument \"surveyEntryIdentifier\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("rewards")) {
            SurveyRewardData[] rewards;
            // The bundle holds a Parcelable[], and its elements are copied into a new
            // SurveyRewardData[] so the getter's cast to that array type succeeds.
            // System.arraycopy throws ArrayStoreException if any element is not a
            // SurveyRewardData. A missing array leaves rewards null, which is then rejected.
            Parcelable[] __array = bundle.getParcelableArray("rewards");
            rewards = null;
            if (__array != null) {
                rewards = new SurveyRewardData[__array.length];
                System.arraycopy(__array, 0, rewards, 0, __array.length);
            }
            if (rewards == null) {
                throw new IllegalArgumentException("Argument \"rewards\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("rewards", rewards);
        } else {
            throw new IllegalArgumentException("Required argument \"rewards\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("surveyType")) {
            SurveyPlatformType surveyType;
            // The isAssignableFrom test is on the class itself, so its result is fixed for the
            // type. When it passes, the value is read with the untyped bundle.get and cast, so a
            // value of another type fails with ClassCastException.
            if (Parcelable.class.isAssignableFrom(SurveyPlatformType.class) || Serializable.class.isAssignableFrom(SurveyPlatformType.class)) {
                surveyType = (SurveyPlatformType) bundle.get("surveyType");
            } else {
                throw new UnsupportedOperationException(SurveyPlatformType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (surveyType == null) {
                throw new IllegalArgumentException("Argument \"surveyType\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("surveyType", surveyType);
        } else {
            throw new IllegalArgumentException("Required argument \"surveyType\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("status")) {
            SurveyStatus status;
            if (Parcelable.class.isAssignableFrom(SurveyStatus.class) || Serializable.class.isAssignableFrom(SurveyStatus.class)) {
                status = (SurveyStatus) bundle.get("status");
            } else {
                throw new UnsupportedOperationException(SurveyStatus.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (status == null) {
                throw new IllegalArgumentException("Argument \"status\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("status", status);
        } else {
            throw new IllegalArgumentException("Required argument \"status\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("categoryFinalized")) {
            // Bundle.getBoolean returns false when the stored value is not a boolean, so only the
            // key's presence is enforced here.
            __result.values.put("categoryFinalized", bundle.getBoolean("categoryFinalized"));
        } else {
            throw new IllegalArgumentException("Required argument \"categoryFinalized\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("error")) {
            SurveyError error;
            if (Parcelable.class.isAssignableFrom(SurveyError.class) || Serializable.class.isAssignableFrom(SurveyError.class)) {
                error = (SurveyError) bundle.get("error");
            } else {
                throw new UnsupportedOperationException(SurveyError.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (error == null) {
                throw new IllegalArgumentException("Argument \"error\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("error", error);
        } else {
            throw new IllegalArgumentException("Required argument \"error\" is missing and does not have an android:defaultValue");
        }
        // Reaching this point means all six keys were found and none was null.
        return __result;
    }

    public boolean isCategoryFinalized() {
        // Unboxes the stored Boolean and throws NullPointerException if the flag was never set.
        return (Boolean)values.get("categoryFinalized");
    }

    /**
     * Each object getter casts the stored value. A value of the wrong type surfaces here as
     * ClassCastException.
     */
    @NonNull
    public SurveyError getError() {
        return (SurveyError) values.get("error");
    }

    @NonNull
    public SurveyRewardData[] getRewards() {
        return (SurveyRewardData[]) values.get("rewards");
    }

    @NonNull
    public SurveyStatus getStatus() {
        return (SurveyStatus) values.get("status");
    }

    @NonNull
    public String getSurveyEntryIdentifier() {
        return (String) values.get("surveyEntryIdentifier");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SurveyFeedbackFragmentArgs that = (SurveyFeedbackFragmentArgs) object;
        // Each argument is compared in two steps: first whether the key is present on both sides,
        // then the value.
        if (values.containsKey("surveyEntryIdentifier") != that.values
                .containsKey("surveyEntryIdentifier")) {
            return false;
        }
        if (getSurveyEntryIdentifier() != null
                ? !getSurveyEntryIdentifier().equals(that.getSurveyEntryIdentifier())
                : that.getSurveyEntryIdentifier() != null) {
            return false;
        }
        if (values.containsKey("rewards") != that.values.containsKey("rewards")) {
            return false;
        }
        // Rewards are compared by array reference, so instances built from separate bundles differ
        // here even when the arrays hold the same contents.
        if (getRewards() != null ? !getRewards().equals(that.getRewards()) : that.getRewards() != null) {
            return false;
        }
        if (values.containsKey("surveyType") != that.values.containsKey("surveyType")) {
            return false;
        }
        if (getSurveyType() != null ? !getSurveyType().equals(that.getSurveyType()) : that.getSurveyType() != null) {
            return false;
        }
        if (values.containsKey("status") != that.values.containsKey("status")) {
            return false;
        }
        if (getStatus() != null ? !getStatus().equals(that.getStatus()) : that.getStatus() != null) {
            return false;
        }
        if (values.containsKey("categoryFinalized") != that.values.containsKey("categoryFinalized")) {
            return false;
        }
        if (isCategoryFinalized() != that.isCategoryFinalized()) {
            return false;
        }
        if (values.containsKey("error") != that.values.containsKey("error")) {
            return false;
        }
        if (getError() != null ? !getError().equals(that.getError()) : that.getError() != null) {
            return false;
        }
        return true;
    }

    @NonNull
    public SurveyPlatformType getSurveyType() {
        return (SurveyPlatformType) values.get("surveyType");
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getSurveyEntryIdentifier() != null ? getSurveyEntryIdentifier().hashCode() : 0);
        // Arrays.hashCode combines each reward's hash and gives 0 for a null array. The other
        // terms follow the same multiply-by-31 pattern, using 0 for null and 1 or 0 for the flag.
        result = 31 * result + java.util.Arrays.hashCode(getRewards());
        result = 31 * result + (getSurveyType() != null ? getSurveyType().hashCode() : 0);
        result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
        result = 31 * result + (isCategoryFinalized() ? 1 : 0);
        result = 31 * result + (getError() != null ? getError().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // rewards is printed through the array's default toString, which gives a type tag and
        // identity hash rather than the reward contents.
        return "SurveyFeedbackFragmentArgs{"
                + "surveyEntryIdentifier=" + getSurveyEntryIdentifier()
                + ", rewards=" + getRewards()
                + ", surveyType=" + getSurveyType()
                + ", status=" + getStatus()
                + ", categoryFinalized=" + isCategoryFinalized()
                + ", error=" + getError()
                + "}";
    }
}
