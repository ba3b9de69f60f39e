/*
 * Holds status flags for a future and, through cancel, detaches the task it is running.
 */
package concurrent;

import manager.TaskManager;

import androidx.core.util.DebugUtils;

public class CancellableFuture<D> {
	public TaskManager.Node node;
	public boolean done;
	public boolean interrupted;
	public boolean running;
	public boolean cancelRequested;

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(0x40);
		DebugUtils.buildShortClassTag(this, sb);
		sb.append(" id=").append(0).append('}');
		return sb.toString();
	}

	/**
	 * Casts this object to FutureState and does nothing when no task is running. Otherwise it
	 * marks cancellation as requested unless the future is done. If a task was already cancelled,
	 * it drops the running task; if not, it sets the task's interrupted flag, cancels the task's
	 * future without interrupting it, and records the task as cancelledTask only if that cancel
	 * succeeds.
	 */
	public final void cancel() {
		FutureState future = (FutureState) this;
		if (future.runningTask != null) {
			if (!future.done) {
				future.cancelRequested = true;
			}

			if (future.cancelledTask != null) {
				future.runningTask.getClass();
				future.runningTask = null;
			} else {
				future.runningTask.getClass();
				RunningTask task = future.runningTask;
				task.interrupted.set(true);
				boolean cancelled = task.future.cancel(false);
				if (cancelled) {
					future.cancelledTask = future.runningTask;
				}

				future.runningTask = null;
			}

			return;
		}
	}
}
