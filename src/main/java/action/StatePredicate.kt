package action

import androidx.lifecycle.Lifecycle

/**
 * Tests a lifecycle state; [kind] picks the test. The argument must be a [Lifecycle.State].
 */
class StatePredicate(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val state = p1 as Lifecycle.State
        return when (kind) {
            // Resumed: the screen is in front and may navigate.
            5 -> state.isAtLeast(Lifecycle.State.RESUMED)
            else -> throw IllegalArgumentException("Unknown state predicate kind $kind")
        }
    }
}
