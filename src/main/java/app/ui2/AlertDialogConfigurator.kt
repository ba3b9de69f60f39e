/*
 * Applies a title, message, up to three buttons and a cancel listener to an AlertDialog when
 * invoked. Positive and negative buttons run their action and then advance DialogQueue, and
 * cancelling does the same through DialogCancelListener.
 */
package app.ui2

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import wizard.popup.DialogClickListener

internal class AlertDialogConfigurator(
    val title: String?,
    val message: String?,
    val onCancel: ((DialogInterface) -> Unit)?,
    val positiveButton: DialogQueue.DialogButton?,
    val negativeButton: DialogQueue.DialogButton?,
    val neutralButton: DialogQueue.DialogButton?
) : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        dialog.setTitle(title)
        dialog.setMessage(message)
        // Touching outside cancels the dialog only when an onCancel callback exists.
        dialog.setCanceledOnTouchOutside(onCancel != null)
        positiveButton?.let { button ->
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, button.title, DialogPositiveClickListener(button))
        }
        negativeButton?.let { button ->
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, button.title, DialogNegativeClickListener(button))
        }
        neutralButton?.let { button ->
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, button.title, DialogClickListener(1, button))
        }
        // Set even when onCancel is null, so cancelling still advances the queue.
        dialog.setOnCancelListener(DialogCancelListener(onCancel))
    }
    
}
