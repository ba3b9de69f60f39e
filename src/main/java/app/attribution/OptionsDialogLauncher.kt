package app.attribution

import android.graphics.drawable.Drawable
import app.prompt.OptionsDialogFragment
import compat.Activity
import dialog.DialogAction

/**
 * Each option carries its DialogAction as tag, so the select listener receives the action itself.
 */
class OptionsDialogLauncher(

    private val actions: List<DialogAction>,

    private val title: String?,

    private val icon: Drawable?,

    private val message: CharSequence?,

    private val cancelable: Boolean,

    private val identifier: Any,

    private val onDismiss: () -> Unit
) : (Activity, () -> Unit) -> OptionsDialogFragment<DialogAction> {
    override fun invoke(dialogActivity: Activity, completion: () -> Unit): OptionsDialogFragment<DialogAction> {
        val content = OptionsDialogFragment.Content(
            title = title,
            message = message,
            icon = icon,
            options = actions.mapTo(arrayListOf()) { action ->
                OptionsDialogFragment.Option(
                    title = action.title,
                    style = action.style,
                    dismissOnTap = action.dismissOnTap,
                    tag = action
                )
            },
            selectListener = ::ActionSelectListener,
            cancelable = cancelable
        )
        val dialogFragment = OptionsDialogFragment<DialogAction>().also { dialog ->
            dialog.content = content
            // When the dialog is destroyed, onDismiss runs before completion.
            dialog.lifecycle.addObserver(
                OwnerDestroyObserver({ onDismiss() }, completion)
            )
            // The identifier's string form is the fragment tag.
            dialog.show(
                dialogActivity.supportFragmentManager,
                identifier.toString()
            )
        }
        // The dialog is returned after show has been requested.
        return dialogFragment
    }
}
