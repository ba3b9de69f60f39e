package com.taldatix.ext;

/**
 * Defines a method for executing JavaScript.
 */
public interface BeatgridRuntimeDelegate {
  /**
   * Called to evaluate some JavaScript.
   * @param token the runtime token
   * @param js the string of JavaScript
   * @return the return value
   */
  public String runtimeDelegate(long token, String js);
}
