/*
 * Immutable holder for the audio format returned by BeatgridMatcher.getInfo.
 */
package com.taldatix.ext;

public class BeatgridMatcherInfo {

    private final BeatgridAudioFormat audioFormat;

    public BeatgridMatcherInfo(BeatgridAudioFormat audioFormat) {
        this.audioFormat = audioFormat;
    }

    public BeatgridAudioFormat getAudioFormat() {
        return audioFormat;
    }
}
