/*
 * Base class that stores the long handle value its subclasses pass in.
 */
package com.taldatix.ext;

public class BeatgridNativeHandle {

    protected long handle;

    public BeatgridNativeHandle(long handle) {
        this.handle = handle;
    }
}
