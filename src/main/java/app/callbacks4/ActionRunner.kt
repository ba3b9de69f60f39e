/*
 * Dispatches one of two callbacks by kind. Kind 0 runs a pending step's handler with a config
 * block and finishes the step once that block has no next. Any other kind forwards a task item
 * click to the dashboard adapter.
 */
package app.callbacks4

import android.view.View
import background.ConfigBlock
import app.core2.Timer
import com.taldatix.measurementapp.dashboard.DashboardAdapter
import app.task.TaskItem

/** Runs either a pending step or a dashboard item click, selected by [kind]. */
class ActionRunner(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
    @JvmField val value: Any?,
) : (Any?) -> Unit {
    override fun invoke(instance: Any?) {
        when (kind) {
            0 -> {
                // The cast only checks the argument's type, and a mismatch throws
                // ClassCastException; the Timer itself is not used.
                instance as Timer
                val subgraph = owner as PendingStep
                require(subgraph.isAttached)
                val track = subgraph.handler
                val argument = value as ConfigBlock
                track.invoke(subgraph, argument)
                // A null next marks the last block, so the step finishes only after its handler
                // has seen that block.
                if (argument.next == null) {
                    subgraph.finish()
                }
            }

            else -> {
                instance as View
                (owner as DashboardAdapter).onItemClick(value as TaskItem)
            }
        }
    }
}
