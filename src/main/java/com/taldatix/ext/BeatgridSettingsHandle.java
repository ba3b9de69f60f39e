/*
 * Wraps a native settings handle and frees it when the object is finalized.
 */
package com.taldatix.ext;

/**
 * A handle to settings
 */
public class BeatgridSettingsHandle extends BeatgridNativeHandle {
  public BeatgridSettingsHandle(long handle) {
    super(handle);
  }
  
  @Override
  public void finalize() {
    // Passes this wrapper itself, not the raw handle value, to the native free call.
    Beatgrid.bm_free_settings_handle(this);
  }
}
