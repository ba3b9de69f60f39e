/*
 * Reads the arguments of a verification-code destination from a Bundle into a map keyed
 * "identifier" and "code", and exposes them with value-based equals and hashCode. fromBundle fills
 * the map; the public constructor leaves it empty, so the getters then return null.
 */
package app.shop;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.navigation.NavArgs;
import app.prompt.StringAppendHelper;

import java.util.HashMap;

public final class PurchaseVerificationCodeArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  public final HashMap arguments = new HashMap();

  public PurchaseVerificationCodeArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static PurchaseVerificationCodeArgs fromBundle(@NonNull Bundle bundle) {
    PurchaseVerificationCodeArgs __result = new PurchaseVerificationCodeArgs();
    // Identifier must be present and non-null. Its presence test goes through
    // StringAppendHelper.containsBundleKey, while code below uses Bundle.containsKey directly.
    if (StringAppendHelper.containsBundleKey(PurchaseVerificationCodeArgs.class, bundle, "identifier")) {
      String identifier;
      identifier = bundle.getString("identifier");
      if (identifier == null) {
        throw new IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("identifier", identifier);
    } else {
      throw new IllegalArgumentException("Required argument \"identifier\" is missing and does not have an android:defaultValue");
    }
    // Code must be present as a key, but its value may be null, and a null is stored as is.
    if (bundle.containsKey("code")) {
      String code;
      code = bundle.getString("code");
      __result.arguments.put("code", code);
    } else {
      throw new IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue");
    }
    return __result;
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

    PurchaseVerificationCodeArgs that = (PurchaseVerificationCodeArgs) object;
    // Key presence is compared before values, so a missing key and a key mapped to null are
    // unequal even though both getters return null.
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
    // Identifier hash i and code hash c give 961 + 31·i + c, with 0 for null.
    result = 31 * result + (getIdentifier() != null ? getIdentifier().hashCode() : 0);
    result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PurchaseVerificationCodeFragmentArgs{"
        + "identifier=" + getIdentifier()
        + ", code=" + getCode()
        + "}";
  }
}
