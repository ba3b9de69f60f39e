package app.logging2;

import kotlin.jvm.functions.Function0;

/**
 * Defers building the failure text until invoke is called; kind 0 reports a file that could not be
 * removed, any other kind a generic failure.
 */
public final class LazyFailureMessage implements Function0 {
    public final int kind;
    public final String message;
    public final Throwable cause;

    public LazyFailureMessage(final int kind, final String message, final Throwable cause) {
        this.kind = kind;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                // Uses string concatenation, so a null cause prints as "null" instead of throwing.
                return this.message + ": failed: " + this.cause;
            }
            case 0: {
                // The message is the path of the file that could not be removed.
                return "Could not remove file at path: " + this.message + ": " + this.cause;
            }
        }
    }
}
