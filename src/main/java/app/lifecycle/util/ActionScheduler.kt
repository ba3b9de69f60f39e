/*
 * Contract for a scheduler that reports idleness and holds owner-bound blocks under returned
 * tokens.
 */
package app.lifecycle.util

import app.resource.LifecycleToken
import androidx.activity.ComponentActivity

interface ActionScheduler<Action> : OwnerBoundActions where Action : PendingAction {
    fun isIdle(): Boolean
    fun schedule(owner: ComponentActivity, action: Function0<*>): LifecycleToken
}
