package app.lifecycle.util

import app.resource.LifecycleToken
import g.e_2
import kotlin.jvm.functions.Function0

interface ActionScheduler<Action> : ServiceCallbacks where Action : PendingAction {
    fun isIdle(): Boolean
    /**
     * The returned token is the key under which action is held until it runs.
     */
    fun schedule(owner: e_2, action: Function0<*>): LifecycleToken
}
