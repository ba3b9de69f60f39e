/*
 * Dispatches on type: 0 asks a recorder to run one of two state actions on its worker, with
 * RUNNING as the deciding state. Any other value flushes pending data held by a z6.n_2.a_2 holder.
 * The flush reads the marked value and clears its mark under the holder's monitor, then passes the
 * map on to the outer object after the lock is released.
 */
package app.audio;

import java.util.Map;

import capture.CaptureTask;

public final class ConfigFlushTask implements Runnable {
    public final int type;
    public final Object capture;

    public ConfigFlushTask(int type, Object capture) {
        this.type = type;
        this.capture = capture;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                LogTarget recorder = (LogTarget) this.capture;
                recorder.runOnWorker(CaptureTask.State.RUNNING, new RunningStateAction(0, recorder), new NonRunningStateAction(0, recorder));
                break;
            default:
                Map<String, String> bytes = null;
                z6.n_2.a_2 holder = (z6.n_2.a_2) this.capture;
                holder.b.set(null);
                synchronized (holder) {
                    // Taking the map and clearing the mark happen in one synchronized block, so
                    // two concurrent runs cannot both see the mark and flush the same data twice.
                    if (holder.a.isMarked()) {
                        bytes = holder.a.getReference().a();
                        holder.a.set(holder.a.getReference(), false);
                    }
                }
                // The call on the outer object happens outside the lock, and it is skipped when
                // nothing was marked.
                if (bytes != null) {
                    z6.n_2 flusher = holder.this$0;
                    flusher.a.h(flusher.c, bytes, holder.c);
                    break;
                }
                break;
        }
    }
}
