/*
 * Stand-in for the audio fingerprint SDK (MobileSync), which is not available here. It holds only
 * the members the app calls: the SDK's unchecked failure type, carrying a message, a cause or
 * both.
 */
package com.taldatix.mobilesync;

/**
 * Thrown by the audio fingerprint SDK when capturing, the native layer or a session fails.
 * Unchecked, so it passes through callbacks and runnables unchanged.
 */
public class MobileSyncException extends RuntimeException {

    public MobileSyncException(String message) {
        super(message);
    }

    public MobileSyncException(Throwable cause) {
        super(cause);
    }

    public MobileSyncException(String message, Throwable cause) {
        super(message, cause);
    }
}
