/*
 * Callback that receives a handle and one TaldaTix media item and returns a boolean.
 */
package com.taldatix.ext;

public interface TaldaTixCallback {

    boolean mediaCallback(long handle, TaldaTix media);
}
