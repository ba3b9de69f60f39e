/*
 * Records an error on the task and hands it to transitionState with COMPLETED.
 */
package app.audio;

import com.taldatix.mobilesync.MobileSyncException;

import capture.CaptureTask;

public final class ErrorCompletionRunnable implements Runnable {
    public final AbstractGenerator task;
    public final MobileSyncException error;
    public final CaptureTask.State state;

    public ErrorCompletionRunnable(AbstractGenerator task, MobileSyncException error, CaptureTask.State completed) {
        this.task = task;
        this.error = error;
        this.state = completed;
    }

    public final void run() {
        AbstractGenerator task = this.task;
        MobileSyncException it = task.pendingError;
        // The first error wins: if the task already holds an error E1, a later E2 passed here is
        // dropped and E1 is written back.
        if (it == null) {
            it = this.error;
        }
        task.pendingError = it;
        CaptureTask.State completed = CaptureTask.State.COMPLETED;
        task.transitionState(this.state, completed);
    }
}
