/*
 * Stand-in for the audio fingerprint SDK (MobileSync), which is not available here (nor is its
 * native library taldatix-ext-jni). It holds only what the app calls: this part turns captured PCM
 * audio into a fingerprint, in plain Java.
 */
package com.taldatix.mobilesync;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Computes a landmark fingerprint of mono 16-bit audio at {@link #SAMPLE_RATE} Hz: the audio is cut
 * into Hann-windowed frames of {@link #FRAME_SIZE} samples every {@link #HOP_SIZE} samples, the
 * strongest spectral peak of each frequency band that stands out of the band's running average is
 * kept, and every peak is paired with up to {@link #FAN_OUT} later peaks within {@link #TARGET_ZONE}
 * frames. A pair gives a 32-bit hash of (first bin, second bin, frame distance), stored with the
 * frame of the first peak. Not thread-safe: one thread feeds the samples.
 */
public final class FingerprintEncoder {

    public static final int SAMPLE_RATE = 11025;
    public static final int FRAME_SIZE = 1024;
    public static final int HOP_SIZE = 512;
    public static final int FAN_OUT = 3;
    public static final int TARGET_ZONE = 32;

    /** First four bytes of a fingerprint file. */
    public static final int MAGIC = 0x43415331; // "CAS1"
    public static final int VERSION = 1;

    /** Lower edges (FFT bins) of the bands a peak is picked from; the last value is the upper edge. */
    private static final int[] BAND_EDGES = {10, 20, 40, 80, 160, 320, 511};
    /** Weight of a new frame in a band's running average of magnitudes. */
    private static final double AVERAGE_WEIGHT = 0.05;
    /** How far above the running average (in natural log units) a peak must be. */
    private static final double PEAK_MARGIN = 0.4;

    private final double[] window = new double[FRAME_SIZE];
    private final double[] frame = new double[FRAME_SIZE];
    private final double[] re = new double[FRAME_SIZE];
    private final double[] im = new double[FRAME_SIZE];
    private final double[] bandAverage = new double[BAND_EDGES.length - 1];
    private int filled;
    private int frameIndex;
    private long samples;

    /** Peaks of the last TARGET_ZONE frames: frame index and bin, in order. */
    private final List<int[]> recentPeaks = new ArrayList<>();
    /** Fingerprint entries: frame index of the anchor and hash, two ints each. */
    private int[] entries = new int[4096];
    private int entryCount;

    public FingerprintEncoder() {
        for (int i = 0; i < FRAME_SIZE; i++) {
            window[i] = 0.5 - 0.5 * Math.cos(2 * Math.PI * i / (FRAME_SIZE - 1));
        }
    }

    /** Adds {@code count} samples from {@code pcm}, scaled to -1..1. */
    public void addSamples(short[] pcm, int count) {
        for (int i = 0; i < count; i++) {
            frame[filled++] = pcm[i] / 32768.0;
            if (filled == FRAME_SIZE) {
                processFrame();
                // The second half of the frame starts the next one.
                System.arraycopy(frame, HOP_SIZE, frame, 0, FRAME_SIZE - HOP_SIZE);
                filled = FRAME_SIZE - HOP_SIZE;
            }
        }
        samples += count;
    }

    /** Milliseconds of audio added so far. */
    public long getDurationMillis() {
        return samples * 1000L / SAMPLE_RATE;
    }

    /** Number of hashes computed so far. */
    public int getHashCount() {
        return entryCount;
    }

    private void processFrame() {
        for (int i = 0; i < FRAME_SIZE; i++) {
            re[i] = frame[i] * window[i];
            im[i] = 0;
        }
        fft(re, im);
        for (int band = 0; band < bandAverage.length; band++) {
            int best = -1;
            double bestMagnitude = 0;
            for (int bin = BAND_EDGES[band]; bin < BAND_EDGES[band + 1]; bin++) {
                double magnitude = Math.log1p(Math.hypot(re[bin], im[bin]));
                if (magnitude > bestMagnitude) {
                    bestMagnitude = magnitude;
                    best = bin;
                }
            }
            double average = bandAverage[band];
            if (best >= 0 && frameIndex > 0 && bestMagnitude > average + PEAK_MARGIN) {
                addPeak(best);
            }
            bandAverage[band] = frameIndex == 0 ? bestMagnitude : average + AVERAGE_WEIGHT * (bestMagnitude - average);
        }
        frameIndex++;
    }

    /** Pairs the new peak, as target, with the earlier peaks still in their target zone. */
    private void addPeak(int bin) {
        while (!recentPeaks.isEmpty() && frameIndex - recentPeaks.get(0)[0] > TARGET_ZONE) {
            recentPeaks.remove(0);
        }
        for (int[] anchor : recentPeaks) {
            int distance = frameIndex - anchor[0];
            if (distance == 0 || anchor[2] >= FAN_OUT) {
                continue;
            }
            anchor[2]++;
            addEntry(anchor[0], (anchor[1] & 0x1FF) << 23 | (bin & 0x1FF) << 14 | (distance & 0x3FFF));
        }
        recentPeaks.add(new int[] {frameIndex, bin, 0});
    }

    private void addEntry(int anchorFrame, int hash) {
        if (2 * entryCount + 2 > entries.length) {
            int[] grown = new int[entries.length * 2];
            System.arraycopy(entries, 0, grown, 0, entries.length);
            entries = grown;
        }
        entries[2 * entryCount] = anchorFrame;
        entries[2 * entryCount + 1] = hash;
        entryCount++;
    }

    /**
     * Writes the fingerprint to {@code path}: MAGIC, VERSION, SAMPLE_RATE, HOP_SIZE (ints), the
     * start time and the duration in milliseconds (longs), the number of entries (int), then each
     * entry as anchor frame and hash (ints), all big-endian.
     */
    public void write(String path, long startTimeMillis) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create directory " + parent);
        }
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeInt(MAGIC);
            out.writeInt(VERSION);
            out.writeInt(SAMPLE_RATE);
            out.writeInt(HOP_SIZE);
            out.writeLong(startTimeMillis);
            out.writeLong(getDurationMillis());
            out.writeInt(entryCount);
            for (int i = 0; i < 2 * entryCount; i++) {
                out.writeInt(entries[i]);
            }
        }
    }

    /** In-place radix-2 FFT; the length must be a power of two. */
    static void fft(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        for (int length = 2; length <= n; length <<= 1) {
            double angle = -2 * Math.PI / length;
            double wRe = Math.cos(angle);
            double wIm = Math.sin(angle);
            for (int start = 0; start < n; start += length) {
                double curRe = 1;
                double curIm = 0;
                for (int k = 0; k < length / 2; k++) {
                    int a = start + k;
                    int b = a + length / 2;
                    double bRe = re[b] * curRe - im[b] * curIm;
                    double bIm = re[b] * curIm + im[b] * curRe;
                    re[b] = re[a] - bRe;
                    im[b] = im[a] - bIm;
                    re[a] += bRe;
                    im[a] += bIm;
                    double nextRe = curRe * wRe - curIm * wIm;
                    curIm = curRe * wIm + curIm * wRe;
                    curRe = nextRe;
                }
            }
        }
    }
}
