/*
 * Navigation directions carrying one required MeasurementInfoPage under the key "page". The
 * constructor fills the arguments map, toBundle writes it out, and equals, hashCode and toString
 * read it back through getPage.
 */
package app.shop;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.navigation.NavDirections;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementkit.model.links.MeasurementInfoPage;

import java.io.Serializable;
import java.util.HashMap;

public final class MeasurementInfoAction implements NavDirections {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public MeasurementInfoAction(@NonNull MeasurementInfoPage page) {
    // Null is rejected at runtime as well, because the @NonNull annotation alone does not stop a
    // null caller.
    if (page == null) {
      throw new IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("page", page);
  }

  @Override
  public int getActionId() {
    return R.id.ActionToMeasurementInfo;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public MeasurementInfoPage getPage() {
    return (MeasurementInfoPage) arguments.get("page");
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("page")) {
      MeasurementInfoPage page = (MeasurementInfoPage) arguments.get("page");
      // The branch depends on the declared class, not the instance. A null page takes the
      // Parcelable branch, and a class that is neither Parcelable nor Serializable makes the call
      // throw.
      if (Parcelable.class.isAssignableFrom(MeasurementInfoPage.class) || page == null) {
        __result.putParcelable("page", Parcelable.class.cast(page));
      } else if (Serializable.class.isAssignableFrom(MeasurementInfoPage.class)) {
        __result.putSerializable("page", Serializable.class.cast(page));
      } else {
        throw new UnsupportedOperationException(MeasurementInfoPage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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

    MeasurementInfoAction that = (MeasurementInfoAction) object;
    if (arguments.containsKey("page") != that.arguments.containsKey("page")) {
      return false;
    }
    // Pages are compared with equals, and two null pages count as equal.
    if (getPage() != null ? !getPage().equals(that.getPage()) : that.getPage() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Page hash h and action id d give 961 + 31·h + d; a null page counts as 0.
    result = 31 * result + (getPage() != null ? getPage().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionToMeasurementInfo(actionId=" + getActionId() + "){"
        + "page=" + getPage()
        + "}";
  }
}
