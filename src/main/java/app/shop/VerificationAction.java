/*
 * Navigation directions to the verification destination, built from a required identifier with
 * code preset to null. toBundle writes both into a Bundle, and equals, hashCode and toString read
 * them from the arguments map.
 */
package app.shop;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.navigation.NavDirections;

import com.taldatix.measurementapp.R;

import java.util.HashMap;

public final class VerificationAction implements NavDirections {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public VerificationAction(@NonNull String identifier) {
    // Null is rejected at runtime, not only by the annotation.
    if (identifier == null) {
      throw new IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("identifier", identifier);
    // Putting code explicitly as null makes the key present, so toBundle writes a code entry,
    // which ShopVerificationArgs.fromBundle requires.
    this.arguments.put("code", null);
  }

  @Override
  public int getActionId() {
    return R.id.ActionToVerification;
  }

  @NonNull
  public String getIdentifier() {
    return (String) arguments.get("identifier");
  }

  @SuppressWarnings("unchecked")
  public String getCode() {
    return (String) arguments.get("code");
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Keys are copied only when present, and values pass through as strings, nulls included.
    Bundle __result = new Bundle();
    if (arguments.containsKey("identifier")) {
      String identifier = (String) arguments.get("identifier");
      __result.putString("identifier", identifier);
    }
    if (arguments.containsKey("code")) {
      String code = (String) arguments.get("code");
      __result.putString("code", code);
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

    VerificationAction that = (VerificationAction) object;
    if (arguments.containsKey("identifier") != that.arguments.containsKey("identifier")) {
      return false;
    }
    if (getIdentifier() != null ? !getIdentifier().equals(that.getIdentifier()) : that.getIdentifier() != null) {
      return false;
    }
    if (arguments.containsKey("code") != that.arguments.containsKey("code")) {
      return false;
    }
    if (getCode() != null ? !getCode().equals(that.getCode()) : that.getCode() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getIdentifier() != null ? getIdentifier().hashCode() : 0);
    result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
    // With identifier hash i, code hash c and action id d the result is 29791 + 961·i + 31·c + d;
    // equals leaves the action id out.
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionToVerification(actionId=" + getActionId() + "){"
        + "identifier=" + getIdentifier()
        + ", code=" + getCode()
        + "}";
  }
}
