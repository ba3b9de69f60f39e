/*
 * Carries the identifier and code arguments of a shop verification destination in a map.
 * fromBundle validates and loads a Bundle, toBundle writes the same keys back, and the getters,
 * equals and hashCode read the map.
 */
package app.shop;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.navigation.NavArgs;
import app.prompt.StringAppendHelper;

import java.util.HashMap;

public final class ShopVerificationArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  public final HashMap arguments = new HashMap();

  public ShopVerificationArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ShopVerificationArgs fromBundle(@NonNull Bundle bundle) {
    ShopVerificationArgs __result = new ShopVerificationArgs();
    // Identifier is required and non-null, and is checked through
    // StringAppendHelper.containsBundleKey; a missing or null value throws
    // IllegalArgumentException.
    if (StringAppendHelper.containsBundleKey(ShopVerificationArgs.class, bundle, "identifier")) {
      String identifier;
      identifier = bundle.getString("identifier");
      if (identifier == null) {
        throw new IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("identifier", identifier);
    } else {
      throw new IllegalArgumentException("Required argument \"identifier\" is missing and does not have an android:defaultValue");
    }
    // Code only has to exist as a key; a null value is accepted and stored.
    if (bundle.containsKey("code")) {
      String code;
      code = bundle.getString("code");
      __result.arguments.put("code", code);
    } else {
      throw new IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * The arguments as a bundle, the way fromBundle reads them.
   */
  @NonNull
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    // Each key is written only if present. A null code is still written, so the key survives and
    // fromBundle accepts the result. An instance from the empty constructor yields an empty
    // bundle, which fromBundle rejects.
    if (arguments.containsKey("identifier")) {
      bundle.putString("identifier", (String) arguments.get("identifier"));
    }
    if (arguments.containsKey("code")) {
      bundle.putString("code", (String) arguments.get("code"));
    }
    return bundle;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getIdentifier() {
    return (String) arguments.get("identifier");
  }

  @SuppressWarnings("unchecked")
  public String getCode() {
    return (String) arguments.get("code");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }

    ShopVerificationArgs that = (ShopVerificationArgs) object;
    // Key presence is checked before the values, so an absent code differs from a code mapped to
    // null.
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
    // For identifier hash i and code hash c the result is 961 + 31·i + c, with nulls counting as
    // 0.
    result = 31 * result + (getIdentifier() != null ? getIdentifier().hashCode() : 0);
    result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ShopVerificationContainerFragmentArgs{"
        + "identifier=" + getIdentifier()
        + ", code=" + getCode()
        + "}";
  }
}
