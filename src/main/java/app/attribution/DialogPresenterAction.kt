/*
 * Defers showing a dialog over a FragmentActivity until the activity is resumed, as a
 * PendingAction keyed by its identifier. The constructor registers an observer that clears active
 * on destroy. tryClaim schedules the dialog-building action and keeps the dialog it returns.
 */
package app.attribution

import androidx.lifecycle.Lifecycle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.lifecycle.util.PendingAction
import app.lifecycle.util.launchWhenStateAtLeast

class DialogPresenterAction(
    val identifier: Any,
    val activity: FragmentActivity,
    val action: (FragmentActivity, () -> Any) -> DialogFragment,
) : PendingAction {

    var active =
        activity.lifecycle.currentState != Lifecycle.State.DESTROYED
    var presentedDialog: DialogFragment? = null

    init {
        activity.lifecycle.addObserver(DialogLifecycleObserver(this))
    }

    override fun isDone(): Boolean = active

    override fun tryClaim(completion: () -> Any): Boolean {
        if (!active) return false
        activity.launchWhenStateAtLeast(Lifecycle.State.RESUMED) {
            // Checked again because the activity may be destroyed between the claim and reaching
            // RESUMED.
            if (active) {
                presentedDialog = action.invoke(
                    activity,
                    completion,
                )
            }
        }
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DialogPresenterAction) return false
        // Only the identifier counts, so two actions with the same identifier are equal whatever
        // their activity or action.
        return identifier == other.identifier
    }

    override fun hashCode(): Int = identifier.hashCode()
}
