/*
 * Immutable record of one match between a source media item and a matched media item. It holds two
 * TaldaTix objects, five frame positions, three float measures and three fingerprint counts, all
 * read back through getters. BeatgridMatchCallback receives a list of these records.
 */
package com.taldatix.ext;

public class BeatgridMatch {

    /**
     * Neither media reference is checked for null. A null value prints as "null" in toString.
     */
    private final TaldaTix sourceMedia;
    private final TaldaTix media;

    private final long liveFrame;
    private final long firstFrame;
    private final long lastFrame;

    private final long firstSampleFrame;
    private final long lastSampleFrame;

    private final float score;
    private final float relativeTempo;
    private final float relativePitch;

    /**
     * These three counts are stored exactly as given, and no relation between them is checked.
     */
    private final long totalFingerprintCount;
    private final long matchFingerprintCount;
    private final long mediaFingerprintCount;

    /**
     * Arguments must follow the exact field order: two media, then five frame longs, then three
     * floats, then three count longs. Swapping two values of the same type, such as firstFrame and
     * lastFrame, still compiles and silently stores them in the wrong fields.
     */
    public BeatgridMatch(TaldaTix sourceMedia, TaldaTix media,
                         long liveFrame, long firstFrame, long lastFrame, long firstSampleFrame, long lastSampleFrame,
                         float score, float relativeTempo, float relativePitch,
                         long totalFingerprintCount, long matchFingerprintCount, long mediaFingerprintCount) {
        this.sourceMedia = sourceMedia;
        this.media = media;

        this.liveFrame = liveFrame;
        this.firstFrame = firstFrame;
        this.lastFrame = lastFrame;

        this.firstSampleFrame = firstSampleFrame;
        this.lastSampleFrame = lastSampleFrame;

        this.score = score;
        this.relativeTempo = relativeTempo;
        this.relativePitch = relativePitch;

        this.totalFingerprintCount = totalFingerprintCount;
        this.matchFingerprintCount = matchFingerprintCount;
        this.mediaFingerprintCount = mediaFingerprintCount;
    }

    public long getFirstFrame() {
        return firstFrame;
    }

    public long getFirstSampleFrame() {
        return firstSampleFrame;
    }

    public long getLastFrame() {
        return lastFrame;
    }

    public long getLastSampleFrame() {
        return lastSampleFrame;
    }

    public long getLiveFrame() {
        return liveFrame;
    }

    public long getMatchFingerprintCount() {
        return matchFingerprintCount;
    }

    public TaldaTix getMedia() {
        return media;
    }

    public long getMediaFingerprintCount() {
        return mediaFingerprintCount;
    }

    public float getRelativePitch() {
        return relativePitch;
    }

    public float getRelativeTempo() {
        return relativeTempo;
    }

    public float getScore() {
        return score;
    }

    public TaldaTix getSourceMedia() {
        return sourceMedia;
    }

    public long getTotalFingerprintCount() {
        return totalFingerprintCount;
    }

    @Override
    public String toString() {
        // Newlines before liveFrame, lastFrame, lastSampleFrame, score, relativePitch and
        // matchFingerprintCount split the output into seven lines. Both media print through
        // TaldaTix's inherited Object.toString, which gives the class name and a hash code.
        return "BeatgridMatch{" +
                "sourceMedia=" + sourceMedia +
                ", media=" + media +
                ",\nliveFrame=" + liveFrame +
                ", firstFrame=" + firstFrame +
                ",\nlastFrame=" + lastFrame +
                ", firstSampleFrame=" + firstSampleFrame +
                ",\nlastSampleFrame=" + lastSampleFrame +
                ",\nscore=" + score +
                ", relativeTempo=" + relativeTempo +
                ",\nrelativePitch=" + relativePitch +
                ", totalFingerprintCount=" + totalFingerprintCount +
                ",\nmatchFingerprintCount=" + matchFingerprintCount +
                ", mediaFingerprintCount=" + mediaFingerprintCount +
                '}';
    }
}
