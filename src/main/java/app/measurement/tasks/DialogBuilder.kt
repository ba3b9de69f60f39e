package app.measurement.tasks

import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import dialog.DialogAction
import dialog.DialogFactory
import lanvibex.cache.Removable

/**
 * Queues the app's message dialogs (a title, an image, a text and buttons) on a [DialogFactory].
 */
object DialogBuilder {

    /**
     * Queues a dialog on [dialogPresenter] for [activity].
     *
     * @param icon the image above the text, if any
     * @param cancelable whether the dialog may be closed without a button (back, tap outside)
     * @param addToFront whether the dialog goes before the dialogs already waiting
     * @param onAnyButtonClicked runs after the button's own action, whichever button is tapped
     * @return null when an equal dialog is already queued; otherwise a handle that removes it
     */
    fun show(
        dialogPresenter: DialogFactory,
        activity: FragmentActivity,
        title: String?,
        icon: Drawable?,
        message: CharSequence?,
        cancelable: Boolean = true,
        addToFront: Boolean = false,
        actions: List<DialogAction>,
        onAnyButtonClicked: (() -> Any?)? = null,
    ): Removable? {
        val buttons = if (onAnyButtonClicked == null) {
            actions
        } else {
            actions.map { action ->
                DialogAction(
                    title = action.title,
                    role = action.role,
                    action = {
                        action.handler?.invoke(action)
                        onAnyButtonClicked()
                    },
                    dismissOnClick = action.dismissOnClick,
                )
            }
        }
        return dialogPresenter.createDialog(
            activity = activity,
            title = title,
            icon = icon,
            message = message,
            cancelable = cancelable,
            addToFront = addToFront,
            actions = buttons,
        )
    }

    /**
     * Queues a dialog for the activity [context] on [dialogHost]; see [show].
     */
    fun showDialog(
        context: FragmentActivity,
        dialogHost: DialogFactory,
        title: String?,
        icon: Drawable?,
        message: CharSequence?,
        cancelable: Boolean,
        addToFront: Boolean,
        actions: List<DialogAction>,
    ): Removable? = show(dialogHost, context, title, icon, message, cancelable, addToFront, actions)
}
