/*
 * Turns a navigation argument Bundle into a map of five popup values. Title, description and image
 * key must be non-null, and the negative and positive button titles must be present but may be
 * null. fromBundle fills the map and the getters cast entries back to their types. equals,
 * hashCode and toString all read through those getters, so every method depends on the same string
 * keys.
 */
package app.prompt;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.taldatix.measurementkit.viewmodel.style.CommonImageKey;

import app.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public final class PopupInfoFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name; equals checks key presence as well as values, so a missing key
     * differs from a key holding null.
     */
    public final HashMap arguments = new HashMap();

    @NonNull
    public static PopupInfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PopupInfoFragmentArgs popupInfoFragmentArgs = new PopupInfoFragmentArgs();
        // Set before any read, so parcelled values such as CommonImageKey can be instantiated with
        // this class's loader when the bundle is unpacked.
        bundle.setClassLoader(PopupInfoFragmentArgs.class.getClassLoader());
        // Checks run in a fixed order: title, description, imageKey, then the two button titles.
        // The first failure throws, so input with several problems reports only the earliest one.
        if (bundle.containsKey("title")) {
            String string = bundle.getString("title");
            if (string != null) {
                popupInfoFragmentArgs.arguments.put("title", string);
                if (bundle.containsKey("description")) {
                    String string2 = bundle.getString("description");
                    if (string2 != null) {
                        popupInfoFragmentArgs.arguments.put("description", string2);
                        if (bundle.containsKey("imageKey")) {
                            // This type guard is reached only when the imageKey key is present; if
                            // CommonImageKey were neither Parcelable nor Serializable, an
                            // UnsupportedOperationException would be thrown instead of reading the
                            // value.
                            if (Parcelable.class.isAssignableFrom(CommonImageKey.class) || Serializable.class.isAssignableFrom(CommonImageKey.class)) {
                                CommonImageKey commonImageKey = (CommonImageKey) bundle.get("imageKey");
                                if (commonImageKey != null) {
                                    popupInfoFragmentArgs.arguments.put("imageKey", commonImageKey);
                                    // The button titles need their keys present, but no null check
                                    // follows; getString's null, which is also returned for a
                                    // non-string value, is stored as is.
                                    if (bundle.containsKey("negativeButtonTitle")) {
                                        popupInfoFragmentArgs.arguments.put("negativeButtonTitle", bundle.getString("negativeButtonTitle"));
                                        if (bundle.containsKey("positiveButtonTitle")) {
                                            popupInfoFragmentArgs.arguments.put("positiveButtonTitle", bundle.getString("positiveButtonTitle"));
                                            return popupInfoFragmentArgs;
                                        }
                                        throw new IllegalArgumentException("Required argument \"positiveButtonTitle\" is missing and does not have an android:defaultValue");
                                    }
                                    throw new IllegalArgumentException("Required argument \"negativeButtonTitle\" is missing and does not have an android:defaultValue");
                                }
                                throw new IllegalArgumentException("Argument \"imageKey\" is marked as non-null but was passed a null value.");
                            }
                            throw new UnsupportedOperationException(CommonImageKey.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
                        }
                        throw new IllegalArgumentException("Required argument \"imageKey\" is missing and does not have an android:defaultValue");
                    }
                    throw new IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.");
                }
                throw new IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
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

    public final String getPositiveButtonTitle() {
        return (String) this.arguments.get("positiveButtonTitle");
    }

    @NonNull
    public final String getTitle() {
        return (String) this.arguments.get("title");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && PopupInfoFragmentArgs.class == obj.getClass()) {
            PopupInfoFragmentArgs popupInfoFragmentArgs = (PopupInfoFragmentArgs) obj;
            // Each field is compared in two steps, key presence first and then value with
            // null-aware equals, in declaration order; the first difference returns false.
            if (this.arguments.containsKey("title") != popupInfoFragmentArgs.arguments.containsKey("title")) {
                return false;
            }
            if (getTitle() != null ? !getTitle().equals(popupInfoFragmentArgs.getTitle()) : popupInfoFragmentArgs.getTitle() != null) {
                return false;
            }
            if (this.arguments.containsKey("description") != popupInfoFragmentArgs.arguments.containsKey("description")) {
                return false;
            }
            if (getDescription() != null ? !getDescription().equals(popupInfoFragmentArgs.getDescription()) : popupInfoFragmentArgs.getDescription() != null) {
                return false;
            }
            if (this.arguments.containsKey("imageKey") != popupInfoFragmentArgs.arguments.containsKey("imageKey")) {
                return false;
            }
            if (getImageKey() != null ? !getImageKey().equals(popupInfoFragmentArgs.getImageKey()) : popupInfoFragmentArgs.getImageKey() != null) {
                return false;
            }
            if (this.arguments.containsKey("negativeButtonTitle") != popupInfoFragmentArgs.arguments.containsKey("negativeButtonTitle")) {
                return false;
            }
            if (getNegativeButtonTitle() != null ? !getNegativeButtonTitle().equals(popupInfoFragmentArgs.getNegativeButtonTitle()) : popupInfoFragmentArgs.getNegativeButtonTitle() != null) {
                return false;
            }
            if (this.arguments.containsKey("positiveButtonTitle") != popupInfoFragmentArgs.arguments.containsKey("positiveButtonTitle")) {
                return false;
            }
            if (getPositiveButtonTitle() != null ? getPositiveButtonTitle().equals(popupInfoFragmentArgs.getPositiveButtonTitle()) : popupInfoFragmentArgs.getPositiveButtonTitle() == null) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from 1 and, for each field in order, multiplies by 31 and adds the field hash,
        // with 0 for null. With every field null the result is 31^5 = 28629151. Key presence is
        // not hashed.
        return (((((((((getTitle() != null ? getTitle().hashCode() : 0) + 31) * 31) + (getDescription() != null ? getDescription().hashCode() : 0)) * 31) + (getImageKey() != null ? getImageKey().hashCode() : 0)) * 31) + (getNegativeButtonTitle() != null ? getNegativeButtonTitle().hashCode() : 0)) * 31) + (getPositiveButtonTitle() != null ? getPositiveButtonTitle().hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PopupInfoFragmentArgs{title=" + getTitle() + ", description=" + getDescription() + ", imageKey=" + getImageKey() + ", negativeButtonTitle=" + getNegativeButtonTitle() + ", positiveButtonTitle=" + getPositiveButtonTitle() + "}";
    }
}
