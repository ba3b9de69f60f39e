/*
 * Runs one of two optional callbacks, depending on whether the recorder's state equals an expected
 * state at the moment run executes rather than when the object is built.
 */
package app.audio;

import capture.CaptureTask;

public final class ConditionalRunnable implements Runnable {
    public final LogTarget recorder;
    public final CaptureTask.State expectedState;
    public final Runnable onMatch;
    public final Runnable onMismatch;

    public ConditionalRunnable(LogTarget recorder, CaptureTask.State expectedState, Runnable onMatch, Runnable onMismatch) {
        this.recorder = recorder;
        this.expectedState = expectedState;
        this.onMatch = onMatch;
        this.onMismatch = onMismatch;
    }

    @Override
    public void run() {
        // If the callback for the chosen branch is null, nothing runs.
        if (this.recorder.state == this.expectedState) {
            if (this.onMatch != null) {
                this.onMatch.run();
            }
        } else if (this.onMismatch != null) {
            this.onMismatch.run();
        }
    }
}
