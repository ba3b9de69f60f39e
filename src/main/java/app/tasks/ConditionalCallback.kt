/*
 * Picks its behaviour from kind, which is fixed at construction, and casts payload to match.
 */
package app.tasks

import android.os.Bundle

class ConditionalCallback(private val kind: Int, private val payload: Any) : Function1<Any?, Any> {
    override fun invoke(param: Any?): Any {
        // Kind 0 runs payload and returns Unit. Any other kind returns true only when the Bundle
        // lacks the key param.
        return when (kind) {
            0 -> (payload as Function0<Unit>).invoke()
            else -> !(payload as Bundle).containsKey(param as String)
        }
    }
}
