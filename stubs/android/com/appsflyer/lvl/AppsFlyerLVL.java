// Stand-in for AppsFlyer's License Verification Library (com.appsflyer:lvl is not served here). Written
// for this project: only the type the AppsFlyer SDK names. The JVM, unlike Android, needs it to load
// the SDK's link generator; the SDK's license check then fails, caught, as on a phone without the
// library (there is no checkLicense to call).
package com.appsflyer.lvl;

public final class AppsFlyerLVL {

    private AppsFlyerLVL() {
    }

    /** Hears the outcome of a license check. */
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }
}
