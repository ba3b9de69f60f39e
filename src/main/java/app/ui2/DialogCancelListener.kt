/*
 * Runs the optional cancel callback, then asks DialogQueue to show its next dialog.
 */
package app.ui2

import android.content.DialogInterface

internal class DialogCancelListener(private val onCancel: ((DialogInterface) -> Unit)?) :
    DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        onCancel?.invoke(di)

        DialogQueue.showNextDialog()
    }
}
