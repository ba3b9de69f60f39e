/*
 * Packs a title, a URL and an optional identifier for the navigation action whose id getActionId
 * returns. The constructor requires title and url and stores them in the arguments map; it never
 * puts identifier, which is only read by getIdentifier and toBundle. toBundle writes the title as
 * a string, the URL as a Parcelable or a Serializable depending on the Uri type, and the
 * identifier as a string that is null when the map lacks it. equals, hashCode and toString cover
 * all three values.
 */
package app.lanralix.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.navigation.NavDirections;

import com.taldatix.measurementapp.R;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionToSimpleWebViewArgs implements NavDirections {
  public final HashMap arguments = new HashMap();

  public ActionToSimpleWebViewArgs(@NonNull Uri url, @NonNull String title) {
    // Title is checked and stored before url is checked. A null url therefore throws only after
    // title is already in the map, and the instance is never returned in that case.
    if (title == null) {
      throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("title", title);
    if (url == null) {
      throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("url", url);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.putString("title", title);
    }
    if (arguments.containsKey("url")) {
      Uri url = (Uri) arguments.get("url");
      // Uri is checked as Parcelable first, and a null url also goes this way.
      if (Parcelable.class.isAssignableFrom(Uri.class) || url == null) {
        __result.putParcelable("url", (Parcelable) Parcelable.class.cast(url));
      } else if (Serializable.class.isAssignableFrom(Uri.class)) {
        __result.putSerializable("url", (Serializable) Serializable.class.cast(url));
      } else {
        throw new UnsupportedOperationException(Uri.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("identifier")) {
      String identifier = (String) arguments.get("identifier");
      __result.putString("identifier", identifier);
    } else {
      __result.putString("identifier", null);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.actionToSimpleWebView;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTitle() {
    return (String) arguments.get("title");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Uri getUrl() {
    return (Uri) arguments.get("url");
  }

  @SuppressWarnings("unchecked")
  public String getIdentifier() {
    // Returns null when no identifier was stored, as with instances built by the constructor
    // alone.
    return (String) arguments.get("identifier");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ActionToSimpleWebViewArgs that = (ActionToSimpleWebViewArgs) object;
    if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
      return false;
    }
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
      return false;
    }
    if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
      return false;
    }
    // As with title and url, presence of the key counts separately from its value.
    if (arguments.containsKey("identifier") != that.arguments.containsKey("identifier")) {
      return false;
    }
    if (getIdentifier() != null ? !getIdentifier().equals(that.getIdentifier()) : that.getIdentifier() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
    result = 31 * result + (getIdentifier() != null ? getIdentifier().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionToSimpleWebView(actionId=" + getActionId() + "){"
        + "title=" + getTitle()
        + ", url=" + getUrl()
        + ", identifier=" + getIdentifier()
        + "}";
  }
}
