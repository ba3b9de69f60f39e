package com.taldatix.ext;

/**
 * Contains information about a registry
 */
public class BeatgridRegistryInfo {
  /**
   * Set only at construction; the class offers no way to change it.
   */
  private final boolean local;
  
  public BeatgridRegistryInfo(boolean local) {
    this.local = local;
  }
  
  public boolean isLocal() {
    return local;
  }
}
