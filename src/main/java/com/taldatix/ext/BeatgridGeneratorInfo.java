/*
 * Immutable holder for the audio format returned by BeatgridGenerator.getInfo.
 */
package com.taldatix.ext;

public class BeatgridGeneratorInfo {

    private final BeatgridAudioFormat audioFormat;

    public BeatgridGeneratorInfo(BeatgridAudioFormat audioFormat) {
        this.audioFormat = audioFormat;
    }

    public BeatgridAudioFormat getAudioFormat() {
        return audioFormat;
    }
}
