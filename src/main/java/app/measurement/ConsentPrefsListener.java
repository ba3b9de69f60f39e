/*
 * Listens to shared preference changes and reacts only to the IABTCF_TCString key. On that change
 * it logs a message and asks the app context's debouncer to schedule its work with a delay of 500.
 */
package app.measurement;

import android.content.SharedPreferences;

import gmsclient.Checks;

public final class ConsentPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public AppContext appContext;

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // appContext must be assigned before the listener is registered; getClass() makes a null
        // field fail immediately.
        AppContext appContext = this.appContext;
        appContext.getClass();
        if ("IABTCF_TCString".equals(str)) {
            appContext.logger().info.log("IABTCF_TCString change picked up in listener.");
            MapToStringFunction mapToStringFunction = appContext.debouncer;
            Checks.checkNotNull(mapToStringFunction);
            mapToStringFunction.schedule(500L);
        }
    }
}
