/*
 * Carries the single required page argument for the navigation action whose id getActionId
 * returns, keeping it in the arguments map under the key "page". The constructor rejects null and
 * stores the value. toBundle copies it into a Bundle, choosing Parcelable or Serializable storage
 * from the page type, and getPage reads it back from the same map. Equality and hashing look only
 * at the stored page, and hashCode also mixes in the action id.
 */
package app.lanralix.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.navigation.NavDirections;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementkit.model.links.MeasurementInfoPage;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionToMeasurementInfoArgs implements NavDirections {
  /**
   * Keyed by argument name. toBundle, getPage, equals and hashCode all read from this map, so a
   * value stored under another spelling would be invisible to them.
   */
  public final HashMap arguments = new HashMap();

  public ActionToMeasurementInfoArgs(@NonNull MeasurementInfoPage page) {
    if (page == null) {
      throw new IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("page", page);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("page")) {
      MeasurementInfoPage page = (MeasurementInfoPage) arguments.get("page");
      // Parcelable is tried before Serializable. A null page also takes this branch, since casting
      // null succeeds for either type.
      if (Parcelable.class.isAssignableFrom(MeasurementInfoPage.class) || page == null) {
        __result.putParcelable("page", (Parcelable) Parcelable.class.cast(page));
      } else if (Serializable.class.isAssignableFrom(MeasurementInfoPage.class)) {
        __result.putSerializable("page", (Serializable) Serializable.class.cast(page));
      } else {
        throw new UnsupportedOperationException(MeasurementInfoPage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.actionToMeasurementInfo;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public MeasurementInfoPage getPage() {
    return (MeasurementInfoPage) arguments.get("page");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ActionToMeasurementInfoArgs that = (ActionToMeasurementInfoArgs) object;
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
    // Example: a page with hash h gives 31 * (31 + h) + actionId.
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
