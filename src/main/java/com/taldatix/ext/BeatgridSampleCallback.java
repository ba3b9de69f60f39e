package com.taldatix.ext;

/**
 * Defines a handler for raw audio data.
 */
public interface BeatgridSampleCallback {
  /**
   * Called when a buffer of audio data is received.
   * @param token the token that identifies the audio data stream
   * @param data the raw audio data
   * @return the result value
   */
  public int sampleCallback(long token, byte[] data);
}
