/*
 * Lazily builds the AppsFlyer launch-failure message from the stored error code and description.
 */
package app.attribution;

import kotlin.jvm.functions.Function0;

public final class AppsFlyerFailureLog implements Function0 {
    public final int errorCode;
    public final String description;

    public AppsFlyerFailureLog(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }
    @Override
    public final Object invoke() {
        // A null description is printed as "null" by string concatenation, so the message is still
        // built.
        return "AppsFlyer failed to launch, error code: " + this.errorCode + ", description: " + this.description;
    }
}
