/*
 * Sets the recorder's state to the new value, then posts a notification carrying both the previous
 * and the new state to the session's handler instead of notifying inline. The state is therefore
 * already updated when the notification runs.
 */
package app.audio;

import capture.CaptureTask;

public final class StateChangeTask implements Runnable {
    public final LogTarget recorder;
    public final CaptureTask.State newState;
    public final CaptureTask.State previousState;

    public StateChangeTask(LogTarget recorder, CaptureTask.State newState, CaptureTask.State previousState) {
        this.recorder = recorder;
        this.newState = newState;
        this.previousState = previousState;
    }

    @Override
    public void run() {
        this.recorder.state = this.newState;
        this.recorder.session.handler.post(new StateNotifyRunnable(this.recorder, this.recorder.recorder, this.previousState, this.newState));
    }
}
