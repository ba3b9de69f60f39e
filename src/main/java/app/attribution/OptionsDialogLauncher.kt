/*
 * Builds and shows an OptionsDialogFragment from stored DialogActions when invoked with an
 * activity and a completion callback. Each action becomes one option, selections go to
 * ActionSelectListener, and the fragment is tagged with the string form of identifier. When the
 * fragment is destroyed, onDismiss runs first and completion second, so the caller learns that the
 * dialog is gone.
 */
package app.attribution

import android.graphics.drawable.Drawable
import app.prompt.OptionsDialogFragment
import androidx.fragment.app.FragmentActivity
import dialog.DialogAction

/**
 * Each option carries its DialogAction as value, so the select listener receives the action itself.
 */
class OptionsDialogLauncher(

    private val actions: List<DialogAction>,

    private val title: String?,

    private val icon: Drawable?,

    private val message: CharSequence?,

    private val cancelable: Boolean,

    private val identifier: Any,

    private val onDismiss: () -> Unit
) : (FragmentActivity, () -> Any) -> OptionsDialogFragment<DialogAction> {
    override fun invoke(dialogActivity: FragmentActivity, completion: () -> Any): OptionsDialogFragment<DialogAction> {
        val content = OptionsDialogFragment.DialogContent(
            title = title.orEmpty(),
            message = message,
            icon = icon,
            options = actions.mapTo(arrayListOf()) { action ->
                OptionsDialogFragment.Option(
                    title = action.title,
                    type = action.role,
                    dismissDialog = action.dismissOnClick,
                    value = action
                )
            },
            tone = ::ActionSelectListener,
            cancelable = cancelable
        )
        val dialogFragment = OptionsDialogFragment<DialogAction>().also { dialog ->
            dialog.content = content
            // The observer is attached before show, so both callbacks are registered whenever the
            // fragment is later destroyed.
            dialog.lifecycle.addObserver(
                OwnerDestroyObserver({ onDismiss() }, { completion() })
            )
            dialog.show(
                dialogActivity.supportFragmentManager,
                identifier.toString()
            )
        }
        return dialogFragment
    }
}
