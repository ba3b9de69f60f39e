/*
 * Holds one required string, zenreRixIdentifier, for the navigation action whose id getActionId
 * returns. The constructor rejects null and stores it in the arguments map. toBundle copies it
 * into a Bundle as a plain string, and the getter, equals, hashCode and toString all read the same
 * map entry. A String goes straight into putString, so no Parcelable or Serializable check is
 * needed.
 */
package app.lanralix.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.navigation.NavDirections;

import com.taldatix.measurementapp.R;

import java.util.HashMap;

public final class ActionToZenreRixWinnersArgs implements NavDirections {
  public final HashMap arguments = new HashMap();

  public ActionToZenreRixWinnersArgs(@NonNull String zenreRixIdentifier) {
    if (zenreRixIdentifier == null) {
      throw new IllegalArgumentException("Argument \"zenreRixIdentifier\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("zenreRixIdentifier", zenreRixIdentifier);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // If the key is absent, nothing is written and the Bundle comes back empty. The constructor
    // always puts the key, so it can only be missing if the public map is later edited.
    if (arguments.containsKey("zenreRixIdentifier")) {
      String zenreRixIdentifier = (String) arguments.get("zenreRixIdentifier");
      __result.putString("zenreRixIdentifier", zenreRixIdentifier);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.actionToZenreRixWinners;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getZenreRixIdentifier() {
    return (String) arguments.get("zenreRixIdentifier");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ActionToZenreRixWinnersArgs that = (ActionToZenreRixWinnersArgs) object;
    if (arguments.containsKey("zenreRixIdentifier") != that.arguments.containsKey("zenreRixIdentifier")) {
      return false;
    }
    if (getZenreRixIdentifier() != null ? !getZenreRixIdentifier().equals(that.getZenreRixIdentifier()) : that.getZenreRixIdentifier() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For an identifier with hash h this yields 31 * (31 + h) + the action id.
    result = 31 * result + (getZenreRixIdentifier() != null ? getZenreRixIdentifier().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionToZenreRixWinners(actionId=" + getActionId() + "){"
        + "zenreRixIdentifier=" + getZenreRixIdentifier()
        + "}";
  }
}
