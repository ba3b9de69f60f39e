/*
 * Lazily builds a log message: an attribution failure message for kind 0, or a fixed token-refresh
 * notice for any other kind.
 */
package app.attribution;


import kotlin.jvm.functions.Function0;

public final class TokenLogSupplier implements Function0 {
    public final int kind;
    public final String message;

    public TokenLogSupplier(String message, int kind) {
        this.kind = kind;
        this.message = message;
    }
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The message is appended as is, and null prints as "null".
                return "Attribution failure: " + this.message;
            default:
                {
                    // The token itself is kept out of the log
                    return "Refreshed FCM token";
                }
        }
    }
}
