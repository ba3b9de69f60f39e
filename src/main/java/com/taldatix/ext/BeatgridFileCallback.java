/*
 * Callback taken by Beatgrid's archive, extract and test functions.
 */
package com.taldatix.ext;

public interface BeatgridFileCallback {

    boolean fileCallback(long handle, String path);
}
