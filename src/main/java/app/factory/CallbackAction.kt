/*
 * By kind, hands the callback to a NavigationCoordinator argument as its result listener (0) or
 * calls it with the argument cast to Boolean (any other kind).
 */
package app.factory

import app.navigation2.NavigationCoordinator

internal class CallbackAction(private val kind: Int, private val callback: Function1<Any, Unit>) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> (p1 as NavigationCoordinator).setResultListener(callback)
            else -> callback(p1 as Boolean)
        }
    }
}
