/*
 * Stand-in for the audio fingerprint SDK (MobileSync), which is not available here. It holds only
 * the members the app calls.
 */
package com.taldatix.mobilesync;

/**
 * A failure inside an SDK extension, such as a capture class that could not be created. It is a
 * MobileSyncException, so callers handling that also handle this.
 */
public class MobileSyncExtensionException extends MobileSyncException {

    public MobileSyncExtensionException(String message, Throwable cause) {
        super(message, cause);
    }
}
