package app.observable

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Runs tasks one after another on the thread of [looper], each in a later turn of its message
 * loop than the code that queued it.
 */
class TaskQueue(looper: Looper) : Executor {

    private val handler = Handler(looper)

    override fun execute(command: Runnable) {
        handler.post(command)
    }

    companion object {
        /**
         * The queue of the main thread.
         */
        @JvmField
        val DEFAULT = TaskQueue(Looper.getMainLooper())
    }
}
