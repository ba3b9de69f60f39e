/*
 * Lazily builds one of two error messages around the stored Throwable: a BlueDot reset failure for
 * kind 0, or for any other kind a foreground-service start failure that says it will be retried.
 */
package app.attribution;

import kotlin.jvm.functions.Function0;

public final class ErrorMessageSupplier implements Function0 {
    public final Throwable error;

    public ErrorMessageSupplier(Throwable error, int kind) {
        this.kind = kind;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "Could not reset BlueDot SDK: " + this.error;
            default:
                return "Could not start foreground service: " + this.error + ". Will try again upon next activation.";
        }
    }

    public final int kind;


}
