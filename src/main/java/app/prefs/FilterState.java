/*
 * Wraps the private CountableFilter shared preferences. With a null context the preferences field
 * stays null, so callers must check it before use.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class FilterState {

    public final SharedPreferences preferences;

    public FilterState(final Context context) {
        if (context != null) {
            preferences = context.getSharedPreferences("CountableFilter", Context.MODE_PRIVATE);
        } else {
            preferences = null;
        }
    }
}
