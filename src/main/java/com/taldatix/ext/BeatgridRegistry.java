package com.taldatix.ext;

/**
 * A handle to a registry
 */
public class BeatgridRegistry extends BeatgridNativeHandle {
  /**
   * Called by the garbage collector; passes this handle to bm_free_registry.
   */
  public BeatgridRegistry(long handle) {
    super(handle);
  }
  
  @Override
  public void finalize() {
    Beatgrid.bm_free_registry(this);
  }
  
  /**
   * Returns the information for this registry
   * @return the registry information
   */
  public native BeatgridRegistryInfo getInfo();
}
