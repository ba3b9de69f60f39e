/*
 * Dispatches on type: 0 starts recording for a FingerprintGenerator, 1 calls a FirebaseMessaging
 * method when a check passes, and any other value records an app start trace metric once. For type
 * 0, a session whose owner is non-blocking and which captures while suspended first rejects more
 * than one task. It then starts recording and posts a continuation to the worker. If starting
 * fails, the operation is ended and the task moves from READY to COMPLETED.
 */
package app.audio;

import android.util.Log;

import capture.CaptureTask;

import com.taldatix.mobilesync.MobileSyncException;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.metrics.AppStartTrace;

public final class RecordingTask implements Runnable {
    public final int type;
    public final Object task;

    public RecordingTask(int type, Object task) {
        this.type = type;
        this.task = task;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                FingerprintGenerator recorder = (FingerprintGenerator) this.task;
                if (recorder.session.owner.nonBlocking && recorder.captureWhileSuspended) {
                    recorder.session.lock.lock();
                    try {
                        // The count is read under the session lock. With more than one task the
                        // exception is thrown before the try below, so neither endOperation nor
                        // the state transition runs.
                        if (recorder.session.count > 1) {
                            throw new IllegalStateException("Concurrent tasks not allowed in this mode.");
                        }
                    } finally {
                        recorder.session.lock.unlock();
                    }
                }
                try {
                    try {
                        recorder.startRecording();
                        if (recorder.isLoggingEnabled()) {
                            Log.d("MobileSyncTask", String.format("Capturing %d bytes per second.", new Object[]{Integer.valueOf((int) recorder.capture.bytesPerSecond)}));
                        }
                        // On success the method returns here, so the cleanup lines below run only
                        // after a failure.
                        recorder.workerHandler.post(new SendMessageContinuation(0, recorder));
                        return;
                    } catch (MobileSyncException e) {
                        // A MobileSyncException is stored and falls through to the normal cleanup.
                        // Any other throwable gets the same cleanup in the outer catch and is then
                        // rethrown.
                        recorder.pendingError = e;
                    }
                } catch (Throwable th) {
                    recorder.endOperation();
                    recorder.transitionState(CaptureTask.State.READY, CaptureTask.State.COMPLETED);
                    throw th;
                }
                recorder.endOperation();
                recorder.transitionState(CaptureTask.State.READY, CaptureTask.State.COMPLETED);
                return;
            case 1:
                FirebaseMessaging messaging = (FirebaseMessaging) this.task;
                if (messaging.f.b()) {
                    messaging.h();
                    return;
                }
                return;
            default:
                AppStartTrace trace = (AppStartTrace) this.task;
                // Runs only while trace.n is null; once it is assigned, later runs of this case do
                // nothing.
                if (trace.n == null) {
                    trace.n = new com.google.firebase.perf.util.l_2();
                    long startTimeUs = trace.c().a;
                    j7.m_2.b_2 traceMetric = trace.d;
                    traceMetric.t(startTimeUs);
                    traceMetric.w(trace.c().c(trace.n));
                    trace.g(traceMetric);
                    return;
                }
                return;
        }
    }
}
