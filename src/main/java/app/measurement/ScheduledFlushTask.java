/*
 * Runs a debounced task on the worker thread. If called on the main thread, it re-posts itself to
 * the worker and returns. On the worker, it performs the task only if pendingSince was nonzero, so
 * a run with nothing pending does nothing.
 */
package app.measurement;

import app.crypto.CryptoUtils;

public final class ScheduledFlushTask implements Runnable {

    public final BaseComponent component;

    public final MapToStringFunction task;

    public ScheduledFlushTask(MapToStringFunction mapToStringFunction, BaseComponent component) {
        this.component = component;
        this.task = mapToStringFunction;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.component.verifyInitialized();
        if (CryptoUtils.isMainThread()) {
            this.component.worker().post(this);
            return;
        }
        boolean z = this.task.pendingSince != 0;
        // Clearing before perform means a schedule made during perform leaves a fresh nonzero
        // marker for the next run.
        this.task.pendingSince = 0L;
        if (z) {
            this.task.perform();
        }
    }
}
