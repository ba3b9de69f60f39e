/*
 * Carries the single required playbookCategory argument for the navigation action whose id
 * getActionId returns. The constructor rejects null and stores the value in the arguments map.
 * toBundle copies it into a Bundle as a Parcelable or a Serializable, depending on what
 * PlaybookCategory implements, and throws if it is neither. The getter, equals, hashCode and
 * toString all read the same map entry.
 */
package app.lanralix.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.navigation.NavDirections;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementkit.viewmodel.common.PlaybookCategory;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionToPlaybookArgs implements NavDirections {
  /**
   * Keyed by argument name. Every method here looks values up by the literal key
   * "playbookCategory".
   */
  public final HashMap arguments = new HashMap();

  public ActionToPlaybookArgs(@NonNull PlaybookCategory playbookCategory) {
    if (playbookCategory == null) {
      throw new IllegalArgumentException("Argument \"playbookCategory\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("playbookCategory", playbookCategory);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("playbookCategory")) {
      PlaybookCategory playbookCategory = (PlaybookCategory) arguments.get("playbookCategory");
      // Parcelable takes priority over Serializable. A null value also lands here, because casting
      // null to Parcelable cannot fail.
      if (Parcelable.class.isAssignableFrom(PlaybookCategory.class) || playbookCategory == null) {
        __result.putParcelable("playbookCategory", (Parcelable) Parcelable.class.cast(playbookCategory));
      } else if (Serializable.class.isAssignableFrom(PlaybookCategory.class)) {
        __result.putSerializable("playbookCategory", (Serializable) Serializable.class.cast(playbookCategory));
      } else {
        throw new UnsupportedOperationException(PlaybookCategory.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.actionToPlaybook;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public PlaybookCategory getPlaybookCategory() {
    return (PlaybookCategory) arguments.get("playbookCategory");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ActionToPlaybookArgs that = (ActionToPlaybookArgs) object;
    // Key presence is compared before values. An instance with no entry therefore differs from one
    // holding an explicit null, even though getPlaybookCategory returns null for both.
    if (arguments.containsKey("playbookCategory") != that.arguments.containsKey("playbookCategory")) {
      return false;
    }
    if (getPlaybookCategory() != null ? !getPlaybookCategory().equals(that.getPlaybookCategory()) : that.getPlaybookCategory() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a category hash h, the result is 31 * (31 + h) + the action id. A null category
    // contributes 0 in place of h.
    result = 31 * result + (getPlaybookCategory() != null ? getPlaybookCategory().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionToPlaybook(actionId=" + getActionId() + "){"
        + "playbookCategory=" + getPlaybookCategory()
        + "}";
  }
}
