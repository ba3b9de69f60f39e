/*
 * Stand-in for the audio fingerprint SDK (MobileSync), which is not available here (nor is its
 * native library taldatix-ext-jni). It holds only what the app calls: this part records the
 * microphone with android.media.AudioRecord and writes the fingerprint of the recording.
 */
package com.taldatix.mobilesync;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * One recording: {@link #start()} captures the microphone on a thread of its own for at most the
 * given duration (or until {@link #stop()}), computes the fingerprint of the audio with
 * {@link FingerprintEncoder} and writes it to the output path. The listener hears, on the given
 * handler's thread, RUNNING once audio arrives and COMPLETED at the end, with the failure if there
 * was one. No file is written when no audio was captured.
 */
public final class FingerprintTask {

    public enum State { READY, RUNNING, COMPLETED }

    public interface Listener {
        void onStateChanged(FingerprintTask task, State state);

        /** The task ended; error is null when it ended normally (with or without a file). */
        void onCompleted(FingerprintTask task, MobileSyncException error);
    }

    private static final String TAG = "MobileSyncTask";
    /** Captured at 44.1 kHz, the rate every device supports, and decimated to the encoder's rate. */
    private static final int CAPTURE_RATE = 44100;
    private static final int DECIMATION = CAPTURE_RATE / FingerprintEncoder.SAMPLE_RATE;

    private final String outputPath;
    private final long maxDurationMillis;
    private final Listener listener;
    private final Handler handler;
    private volatile State state = State.READY;
    private volatile boolean stopRequested;
    private volatile long startTimeMillis;
    private Thread thread;

    public FingerprintTask(String outputPath, long maxDurationMillis, Listener listener, Handler handler) {
        this.outputPath = outputPath;
        this.maxDurationMillis = maxDurationMillis;
        this.listener = listener;
        this.handler = handler;
    }

    /** When the recording started (epoch milliseconds); 0 before it started. */
    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    /** Starts the recording; a task runs once. */
    public synchronized void start() {
        if (thread != null) {
            throw new IllegalStateException("Task already started.");
        }
        thread = new Thread(this::record, "MobileSyncFingerprint");
        thread.start();
    }

    /** Ends the recording early; what was captured until now is still written. */
    public void stop() {
        stopRequested = true;
    }

    private void record() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        MobileSyncException error = null;
        AudioRecord recorder = null;
        FingerprintEncoder encoder = new FingerprintEncoder();
        try {
            int minBufferSize = AudioRecord.getMinBufferSize(CAPTURE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (minBufferSize <= 0) {
                throw new MobileSyncException("Cannot query hardware for sample rate " + CAPTURE_RATE + ".");
            }
            int bufferSize = Math.max(minBufferSize, CAPTURE_RATE / 5 * 2);
            try {
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, CAPTURE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 4);
            } catch (SecurityException e) {
                throw new MobileSyncException("Audio recording permission was not granted", e);
            } catch (IllegalArgumentException e) {
                throw new MobileSyncException("Invalid recording configuration.", e);
            }
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new MobileSyncException("Failed to acquire hardware resources for capturing.");
            }
            recorder.startRecording();
            startTimeMillis = System.currentTimeMillis();
            short[] captured = new short[bufferSize / 2];
            short[] decimated = new short[captured.length / DECIMATION + 1];
            long silentSince = 0;
            while (!stopRequested && System.currentTimeMillis() - startTimeMillis < maxDurationMillis) {
                int read = recorder.read(captured, 0, captured.length);
                if (read < 0) {
                    throw new MobileSyncException("Read failed: " + read + ".");
                }
                if (read == 0) {
                    // Five seconds without any audio means the microphone is taken or blocked.
                    long now = System.currentTimeMillis();
                    if (silentSince == 0) {
                        silentSince = now;
                    } else if (now - silentSince >= 5000L) {
                        throw new MobileSyncException("Failed to capture audio.");
                    }
                    Thread.sleep(20);
                    continue;
                }
                silentSince = 0;
                if (state == State.READY) {
                    changeState(State.RUNNING);
                }
                // Averaging each group of DECIMATION samples is the low-pass filter of the
                // decimation.
                int count = 0;
                for (int i = 0; i + DECIMATION <= read; i += DECIMATION) {
                    int sum = 0;
                    for (int k = 0; k < DECIMATION; k++) {
                        sum += captured[i + k];
                    }
                    decimated[count++] = (short) (sum / DECIMATION);
                }
                encoder.addSamples(decimated, count);
            }
        } catch (MobileSyncException e) {
            error = e;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            error = new MobileSyncException("Caught exception from recording subsystem.", e);
        } finally {
            if (recorder != null) {
                try {
                    if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        recorder.stop();
                    }
                } catch (IllegalStateException e) {
                    Log.w(TAG, "Stopping the recorder failed.", e);
                }
                recorder.release();
            }
        }
        if (error == null && encoder.getDurationMillis() > 0) {
            try {
                encoder.write(outputPath, startTimeMillis);
                Log.d(TAG, "Wrote " + encoder.getHashCount() + " hashes of " + encoder.getDurationMillis() + " ms to " + outputPath);
            } catch (IOException e) {
                new File(outputPath).delete();
                error = new MobileSyncException("Writing the fingerprint failed.", e);
            }
        }
        final MobileSyncException failure = error;
        handler.post(() -> {
            state = State.COMPLETED;
            listener.onStateChanged(this, State.COMPLETED);
            listener.onCompleted(this, failure);
        });
    }

    private void changeState(final State newState) {
        state = newState;
        handler.post(() -> listener.onStateChanged(this, newState));
    }
}
