/*
 * Rebuilds the page argument on the receiving side of navigation. fromBundle creates an empty
 * instance, reads "page" from the given Bundle, validates it and stores it in the arguments map,
 * which getPage, equals, hashCode and toString then read. A missing key, a null value, or a page
 * type that is neither Parcelable nor Serializable each ends in an exception, so fromBundle
 * returns only with the page set.
 */
package app.lanralix.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.taldatix.measurementkit.model.links.MeasurementInfoPage;

import app.navigation.NavArgs;

import app.prompt.StringAppendHelper;

import java.io.Serializable;
import java.util.HashMap;

public final class MeasurementInfoFragmentArgs implements NavArgs {
  @NonNull public final MeasurementInfoPage getPage() {
    return (MeasurementInfoPage) arguments.get("page");
  }

  public final HashMap arguments = new HashMap();

  @NonNull
  public static MeasurementInfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MeasurementInfoFragmentArgs __result = new MeasurementInfoFragmentArgs();
    // Whether the key is present is decided by StringAppendHelper.containsBundleKey, not by the
    // Bundle directly.
    if (StringAppendHelper.containsBundleKey(MeasurementInfoFragmentArgs.class, bundle, "page")) {
      if (!Parcelable.class.isAssignableFrom(MeasurementInfoPage.class) && !Serializable.class.isAssignableFrom(MeasurementInfoPage.class)) {
        throw new UnsupportedOperationException(MeasurementInfoPage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // bundle.get returns the value untyped, and this cast throws ClassCastException if the key
      // holds something other than a MeasurementInfoPage.
      MeasurementInfoPage page = (MeasurementInfoPage) bundle.get("page");
      if (page == null) {
        throw new IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("page", page);
    } else {
      throw new IllegalArgumentException("Required argument \"page\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    MeasurementInfoFragmentArgs that = (MeasurementInfoFragmentArgs) object;
    if (arguments.containsKey("page") != that.arguments.containsKey("page")) {
      return false;
    }
    if (getPage() != null ? !getPage().equals(that.getPage()) : that.getPage() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // No action id is mixed in here, so the hash is 31 plus the page hash, or just 31 when the
    // page is null.
    result = 31 * result + (getPage() != null ? getPage().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MeasurementInfoFragmentArgs{"
        + "page=" + getPage()
        + "}";
  }
}
