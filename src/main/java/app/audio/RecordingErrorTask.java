/*
 * Turns an I/O failure during recording into a stored MobileSyncException and shuts the recorder
 * down, unless the recorder is set to resume on error.
 */
package app.audio;

import capture.CaptureTask;

import com.taldatix.mobilesync.MobileSyncException;

import java.io.IOException;

public final class RecordingErrorTask implements Runnable {
    public final LogTarget recorder;
    public final IOException error;

    public RecordingErrorTask(LogTarget recorder, IOException error) {
        this.recorder = recorder;
        this.error = error;
    }

    @Override
    public void run() {
        if (!this.recorder.resumeOnError) {
            this.recorder.pendingError = new MobileSyncException(this.error);
            // An initialized recorder is stopped directly. Otherwise the suspend action,
            // ActionRunnable with code 0, is queued on the worker for the RUNNING state, with no
            // action for other states.
            if (this.recorder.initialized) {
                this.recorder.stop();
            } else {
                this.recorder.runOnWorker(CaptureTask.State.RUNNING, new ActionRunnable(0, this.recorder), null);
            }
        }
    }
}
