/*
 * Wraps a native generator handle and releases it through Beatgrid.bm_free_generator when
 * finalized.
 */
package com.taldatix.ext;

public class BeatgridGenerator extends BeatgridNativeHandle {

    public BeatgridGenerator(long handle) {
        super(handle);
    }

    public native BeatgridGeneratorInfo getInfo();

    @Override
    public void finalize() {
        Beatgrid.bm_free_generator(this);
    }
}
