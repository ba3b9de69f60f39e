/*
 * Turns a navigation argument Bundle into a map of four web view values: a required non-null title
 * plus an optional URL, an optional completion URL array and an optional identifier. fromBundle
 * writes every key and the getters cast entries back. equals, hashCode and toString read through
 * those getters.
 */
package app.prompt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.navigation.NavArgs;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public final class WebViewFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @NonNull
    public static WebViewFragmentArgs fromBundle(@NonNull Bundle bundle) {
        WebViewFragmentArgs webViewFragmentArgs = new WebViewFragmentArgs();
        // Set before reading, so the Uri values can be instantiated with this class's loader.
        bundle.setClassLoader(WebViewFragmentArgs.class.getClassLoader());
        // The title is the only required argument; a missing key or a null value throws before any
        // optional value is read.
        if (bundle.containsKey("title")) {
            String string = bundle.getString("title");
            if (string != null) {
                webViewFragmentArgs.arguments.put("title", string);
                if (bundle.containsKey("url")) {
                    if (Parcelable.class.isAssignableFrom(Uri.class) || Serializable.class.isAssignableFrom(Uri.class)) {
                        // A present url key may still hold null, which is stored as is; a non-Uri
                        // value fails the cast with ClassCastException.
                        webViewFragmentArgs.arguments.put("url", (Uri) bundle.get("url"));
                    } else {
                        throw new UnsupportedOperationException(Uri.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
                    }
                } else {
                    // Absent optional arguments are stored as explicit null entries, so after
                    // fromBundle all four keys exist and the key-presence checks in equals compare
                    // only values.
                    webViewFragmentArgs.arguments.put("url", null);
                }
                if (bundle.containsKey("completionUrls")) {
                    Parcelable[] parcelableArray = bundle.getParcelableArray("completionUrls");
                    Uri[] uris;
                    if (parcelableArray != null) {
                        uris = new Uri[parcelableArray.length];
                        // getParcelableArray is typed Parcelable[], so its elements are copied
                        // into a new Uri[]. A non-Uri element makes System.arraycopy throw
                        // ArrayStoreException, and an empty array yields an empty Uri[].
                        System.arraycopy(parcelableArray, 0, uris, 0, parcelableArray.length);
                    } else {
                        uris = null;
                    }
                    webViewFragmentArgs.arguments.put("completionUrls", uris);
                } else {
                    webViewFragmentArgs.arguments.put("completionUrls", null);
                }
                if (bundle.containsKey("identifier")) {
                    // getString reads a null value or a non-string value as null.
                    webViewFragmentArgs.arguments.put("identifier", bundle.getString("identifier"));
                } else {
                    webViewFragmentArgs.arguments.put("identifier", null);
                }
                return webViewFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }

    public final Uri[] getCompletionUrls() {
        return (Uri[]) this.arguments.get("completionUrls");
    }

    public final String getIdentifier() {
        return (String) this.arguments.get("identifier");
    }

    @NonNull
    public final String getTitle() {
        return (String) this.arguments.get("title");
    }

    public final Uri getUrl() {
        return (Uri) this.arguments.get("url");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && WebViewFragmentArgs.class == obj.getClass()) {
            WebViewFragmentArgs webViewFragmentArgs = (WebViewFragmentArgs) obj;
            // Compares key presence first and then value, stopping at the first difference.
            if (this.arguments.containsKey("title") != webViewFragmentArgs.arguments.containsKey("title")) {
                return false;
            }
            if (getTitle() != null ? !getTitle().equals(webViewFragmentArgs.getTitle()) : webViewFragmentArgs.getTitle() != null) {
                return false;
            }
            if (this.arguments.containsKey("url") != webViewFragmentArgs.arguments.containsKey("url")) {
                return false;
            }
            if (getUrl() != null ? !getUrl().equals(webViewFragmentArgs.getUrl()) : webViewFragmentArgs.getUrl() != null) {
                return false;
            }
            if (this.arguments.containsKey("completionUrls") != webViewFragmentArgs.arguments.containsKey("completionUrls")) {
                return false;
            }
            if (getCompletionUrls() != null ? !getCompletionUrls().equals(webViewFragmentArgs.getCompletionUrls()) : webViewFragmentArgs.getCompletionUrls() != null) {
                return false;
            }
            if (this.arguments.containsKey("identifier") != webViewFragmentArgs.arguments.containsKey("identifier")) {
                return false;
            }
            if (getIdentifier() != null ? getIdentifier().equals(webViewFragmentArgs.getIdentifier()) : webViewFragmentArgs.getIdentifier() == null) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from 1, multiplying by 31 and adding each field hash, with 0 for a null field or
        // array. With only a title of "a" (hash 97), the result is (97 + 31) * 31 * 31 * 31 =
        // 3813248.
        return (((((((getTitle() != null ? getTitle().hashCode() : 0) + 31) * 31) + (getUrl() != null ? getUrl().hashCode() : 0)) * 31) + Arrays.hashCode(getCompletionUrls())) * 31) + (getIdentifier() != null ? getIdentifier().hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "WebViewFragmentArgs{title=" + getTitle() + ", url=" + getUrl() + ", completionUrls=" + getCompletionUrls() + ", identifier=" + getIdentifier() + "}";
    }
}
