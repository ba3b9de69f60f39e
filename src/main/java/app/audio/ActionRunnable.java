/*
 * Runs one of two actions chosen by target: 0 suspends a capture task, and any other value hides a
 * scroll-to-bottom view. For target 0, the capture source is paused unless capture continues while
 * suspended. The suspending flag is then set under the task's lock, and a task that captures while
 * suspended moves from RUNNING to SUSPENDED. A MobileSyncException on that path is stored as the
 * pending error, and the task is torn down and moved from RUNNING to COMPLETED.
 */
package app.audio;

import android.view.View;

import com.taldatix.ext.Beatgrid;
import com.taldatix.ext.BeatgridGenerator;
import com.taldatix.measurementapp.common.view.ScrollToBottomView;
import com.taldatix.mobilesync.MobileSyncException;

import capture.CaptureTask;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 means suspend, and every other value means hide a view.
     */
    public final int target;
    /**
     * Must be a LogTarget when target is 0 and a ScrollToBottomView otherwise; if the pair does
     * not match, the cast in run throws.
     */
    public final Object operand;

    public ActionRunnable(int target, Object operand) {
        this.target = target;
        this.operand = operand;
    }

    @Override
    public final void run() {
        switch (this.target) {
            case 0:
                LogTarget recorder = (LogTarget) this.operand;
                // A task that is already suspending is left alone, so running this action twice
                // has no further effect.
                if (!recorder.suspending) {
                    try {
                        if (!recorder.captureWhileSuspended) {
                            try {
                                recorder.capture.source.pause();
                            } catch (MobileSyncException e) {
                                throw e;
                            } catch (RuntimeException e2) {
                                // Other runtime failures from pause are wrapped, so the single
                                // catch below handles both kinds the same way.
                                throw new MobileSyncException("Caught exception from recording subsystem.", e2);
                            }
                        }
                        // The flag is written only while the task's lock is held.
                        recorder.lock.lock();
                        try {
                            recorder.suspending = true;
                        } finally {
                            recorder.lock.unlock();
                        }
                        if (recorder.captureWhileSuspended) {
                            recorder.transitionState(CaptureTask.State.RUNNING, CaptureTask.State.SUSPENDED);
                        }
                    } catch (MobileSyncException e3) {
                        // The error is kept on the task before teardown, so it is still there
                        // after the COMPLETED transition below.
                        recorder.pendingError = e3;
                        try {
                            // Teardown assumes the task is a FingerprintGenerator; a failed cast
                            // lands in the catch below and still reaches the finally.
                            FingerprintGenerator fingerprintGenerator = (FingerprintGenerator) recorder;
                            fingerprintGenerator.session.abort();
                            try {
                                BeatgridGenerator generator = fingerprintGenerator.generator;
                                if (generator != null) {
                                    Beatgrid.bm_cancel_generator(generator);
                                }
                            } finally {
                                // Runs even when cancelling the generator throws, so the session
                                // is released either way.
                                SyncSession.release();
                            }
                        } catch (Exception e4) {
                            // Cleanup failures are ignored; the task is completed below in any case
                        } finally {
                            recorder.transitionState(CaptureTask.State.RUNNING, CaptureTask.State.COMPLETED);
                        }
                    }
                }
                return;
            default:
                View drawable = (ScrollToBottomView) this.operand;
                drawable.setVisibility(View.GONE );
                // Alpha is reset to fully opaque after hiding, so showing the view later does not
                // leave it faded.
                drawable.setAlpha(1f);
                return;
        }
    }
}
