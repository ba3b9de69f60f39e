/*
 * Callback that returns a boolean about one TaldaTix media item for a handle.
 */
package com.taldatix.ext;

public interface TaldaTixPredicateCallback {

    boolean predicateCallback(long handle, TaldaTix media);
}
