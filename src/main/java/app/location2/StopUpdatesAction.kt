/*
 * Under the session mutex, marks the session stopped, cancels and awaits its batch job, then runs
 * block.
 */
package app.location2

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class StopUpdatesAction(val session: LocationSession, val block: () -> Any?) : () -> Unit  {
    override fun invoke() {
        session.launch {

            session.mutex.withLock {
                session.stopped = true
                session.job?.cancel()
                session.job?.join()
                block()
            }
        }
    }
}
