/*
 * Reports a task's state change to the provider and finishes the task once it is COMPLETED. The
 * provider is only told when this task is its fingerprint task: RUNNING sets the Running state and
 * fires onEvent, SUSPENDED stops the provider's task. Completion removes the task from its
 * session, passes any pending error to the completion callback, and ends the worker looper.
 */
package app.audio;

import app.attribution.FingerprintCompletion;
import app.attribution.MobileSyncProvider;
import app.attribution.ProviderCallbacks;
import app.device.FingerprintState;

import android.os.Handler;

import com.taldatix.measurementkit.module.provider.A0_2;

import capture.CaptureTask;

public final class StateNotifyRunnable implements Runnable {

    public final ProviderCallbacks callbacks;
    public final AbstractGenerator task;
    public final CaptureTask.State state;

    public StateNotifyRunnable(AbstractGenerator task, ProviderCallbacks callbacks, CaptureTask.State previousState, CaptureTask.State state) {
        this.callbacks = callbacks;
        this.task = task;
        this.state = state;
    }

    public final void run() {
        AbstractGenerator task = this.task;
        ProviderCallbacks callbackHolder = this.callbacks;
        if (callbackHolder != null) {
            MobileSyncProvider provider = callbackHolder.provider;
            if (task.equals(provider.fingerprintTask)) {
                if (this.state == CaptureTask.State.RUNNING) {
                    provider.setState(FingerprintState.Running);
                    callbackHolder.onEvent.invoke(A0_2.a_2.d_2.a);
                } else if (this.state ==  CaptureTask.State.SUSPENDED) {
                    provider.stopTask(false);
                }
            }
        }
        Handler workerHandler = task.workerHandler;
        // Checks the task's current state field, not the state carried by this runnable.
        if (task.state == CaptureTask.State.COMPLETED) {
            try {
                task.session.removeTask(task);
                FingerprintCompletion completion = task.sourceFactory;
                if (completion != null) {
                    completion.complete(task.pendingError);
                }
            } finally {
                // In finally so the worker looper quits even if removal or completion throws.
                workerHandler.getLooper().quitSafely();
            }
        }

    }
}
