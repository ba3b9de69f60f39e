// Stand-in for Xiaomi's GetApps install referrer library (com.miui.referrer is not served here). Written
// for this project: only the listener type the AppsFlyer SDK names. The JVM, unlike Android, needs it to
// load the SDK; the SDK asks for the library's client class first, finds none, and skips it, as on a
// phone without the library.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
