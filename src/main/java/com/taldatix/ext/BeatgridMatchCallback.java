/*
 * Callback that receives a handle and a list of BeatgridMatch results and returns a boolean.
 */
package com.taldatix.ext;

import java.util.List;

public interface BeatgridMatchCallback {

    boolean matchCallback(long handle, List<BeatgridMatch> matches);
}
