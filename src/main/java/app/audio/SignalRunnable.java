/*
 * Runs a deferred action chosen by kind; for kind 0 it wakes threads waiting on the task's state
 * condition, otherwise it calls getCurrencyIso4217Code on the target and drops the result.
 */
package app.audio;

import com.appsflyer.internal.AFe1qSDK;

import java.util.concurrent.locks.ReentrantLock;

public final class SignalRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public SignalRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                AbstractGenerator task = (AbstractGenerator)this.target;
                if (!task.resumeOnError) {
                    task.resumeOnError = true;
                    // Condition.signal needs the lock held; suspending is cleared before
                    // signalling so a woken waiter sees it false.
                    ReentrantLock lock = task.lock;
                    lock.lock();

                    try {
                        task.suspending = false;
                        task.stateChanged.signal();
                    } finally {
                        lock.unlock();
                    }

                    // Stopping happens only after the lock has been released.
                    if (task.session.stopInline) {
                        task.stopCapture();
                        return;
                    }
                    return;
                }
                break;
            default:
                ((AFe1qSDK)this.target).getCurrencyIso4217Code();
        }
    }
}
