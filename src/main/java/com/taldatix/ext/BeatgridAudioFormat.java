/*
 * Immutable value holding an audio sample layout: channel count, sample rate, bits per sample,
 * signedness and byte order. All five are set once in the constructor and read back through
 * getters. Beatgrid returns one as the default format and accepts one when creating a generator or
 * matcher with an explicit format. equals is not overridden, so two instances with equal fields
 * still compare unequal.
 */
package com.taldatix.ext;

public class BeatgridAudioFormat {

    private final long channels;
    private final float sampleRate;
    private final long sampleSizeInBits;
    private final boolean signed;
    private final boolean bigEndian;

    public BeatgridAudioFormat(long channels, float sampleRate, long sampleSizeInBits, boolean signed, boolean bigEndian) {
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.sampleSizeInBits = sampleSizeInBits;
        this.signed = signed;
        this.bigEndian = bigEndian;
    }

    public long getChannels() {
        return channels;
    }

    public float getSampleRate() {
        return sampleRate;
    }

    public long getSampleSizeInBits() {
        return sampleSizeInBits;
    }

    public boolean isBigEndian() {
        return bigEndian;
    }

    public boolean isSigned() {
        return signed;
    }

    @Override
    public String toString() {
        return "BeatgridAudioFormat{" +
                "channels=" + channels +
                ", sampleRate=" + sampleRate +
                ", sampleSizeInBits=" + sampleSizeInBits +
                ", signed=" + signed +
                ", bigEndian=" + bigEndian +
                '}';
    }
}
