package com.taldatix.ext;

/**
 * Defines a method for handling write requests.
 */
public interface BeatgridWriteDelegate {
  /**
   * Called to write some data.
   * @param token the write token
   * @param filename the filename
   * @param data the data to write
   * @return true if the write succeeded
   */
  public boolean writeDelegate(long token, String filename, String data);
}
