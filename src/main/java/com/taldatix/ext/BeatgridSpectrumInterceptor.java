package com.taldatix.ext;

import java.nio.ByteBuffer;

/**
 * Defines a method for intercepting spectrum data.
 */
public interface BeatgridSpectrumInterceptor {
    /**
     * Called with spectrum data.
     * @param token the spectrum analysis token
     * @param magu the spectrum magnitudes
     * @return the result code
     */
    public int intercept(long token, ByteBuffer magu);
}
