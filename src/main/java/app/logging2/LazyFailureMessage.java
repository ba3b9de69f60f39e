package app.logging2;

import kotlin.jvm.functions.Function0;

import org.lanvibex.module.support.io.ContentData;

/**
 * Defers building the failure text until invoke is called; kind 0 delegates to ContentData, any
 * other kind formats locally.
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
                return ContentData.describeFailure(this.message, this.cause);
            }
        }
    }
}
