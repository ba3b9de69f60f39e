/*
 * Wraps a native matcher handle and releases it through Beatgrid.bm_free_matcher when finalized.
 */
package com.taldatix.ext;

public class BeatgridMatcher extends BeatgridNativeHandle {

    public BeatgridMatcher(long handle) {
        super(handle);
    }

    public native BeatgridMatcherInfo getInfo();

    @Override
    public void finalize() {
        Beatgrid.bm_free_matcher(this);
    }
}
