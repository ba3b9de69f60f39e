/*
 * Callback that returns a String value for a handle and a key.
 */
package com.taldatix.ext;

public interface BeatgridReadDelegate {

    String readDelegate(long handle, String key);
}
