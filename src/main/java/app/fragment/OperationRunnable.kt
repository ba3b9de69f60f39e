/*
 * Runs one of two actions picked by kind. Kind 0 passes the payload's first and second values to
 * the PollsAdapter's update. Any other kind removes the payload from the target's b and c.
 */
package app.fragment

import androidx.fragment.app.n_2

internal class OperationRunnable(
    private val target: Any,
    private val kind: Int,
    private val payload: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target as PollsAdapter
                payload as DispatchArgs
                target.update(payload.first, payload.second)
            }
            else -> {
                target as n_2
                payload as n_2.b_2
                target.b.remove(payload)
                target.c.remove(payload)
            }
        }
    }
}
