/*
 * Turns createDialog requests into DialogPresenterAction entries on a private ActionQueue, so
 * dialogs are presented through that queue instead of being shown directly. The scheduling and
 * idle methods only forward to the same queue and share its state. Each entry wraps an
 * OptionsDialogLauncher, which builds and shows the options dialog for the given activity when the
 * queue runs it.
 */
package app.attribution

import android.graphics.drawable.Drawable
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.util.ActionQueue
import app.lifecycle.util.ActionScheduler
import app.resource.LifecycleToken
import lanvibex.cache.Removable
import dialog.DialogAction
import dialog.DialogFactory

class DialogActionRegistry : DialogFactory, ActionScheduler<DialogPresenterAction> {

    private val queue = ActionQueue<DialogPresenterAction>()

    override fun isIdle(): Boolean {
        return queue.isIdle()
    }

    override fun scheduleForOwner(owner: FragmentActivity): LifecycleToken {
        return queue.scheduleForOwner(owner)
    }

    override fun performForOwner(
        owner: LifecycleOwner,
        perform: () -> Any?
    ): LifecycleToken {
        return queue.performForOwner(owner, perform)
    }

    override fun schedule(owner: ComponentActivity, perform: Function0<*>): LifecycleToken {
        return queue.schedule(owner, perform)
    }

    override fun createDialog(
        activity: FragmentActivity,
        title: String?,
        icon: Drawable?,
        message: CharSequence?,
        cancelable: Boolean,
        addToFront: Boolean,
        actions: List<DialogAction>,
        identifier: Any,
        onDismissListener: () -> Unit
    ): Removable? {
        // identifier serves both as the action's identity and, through the launcher, as the
        // fragment tag.
        val presenterAction = DialogPresenterAction(
            identifier = identifier,
            activity = activity,
            action = OptionsDialogLauncher(
                actions = actions,
                title = title,
                icon = icon,
                message = message,
                cancelable = cancelable,
                identifier = identifier,
                onDismiss = onDismissListener
            )
        )
        // Null when an equal action is already queued; otherwise a handle that removes the action
        // again, or dismisses its dialog once shown, which moves the queue on.
        val handle = queue.enqueue(presenterAction, addToFront) ?: return null
        // presentedDialog is dismissed with state loss allowed, so removal does not fail once the
        // activity has saved its state.
        return Removable { handle.remove(); presenterAction.presentedDialog?.dismissAllowingStateLoss() }
    }
}
