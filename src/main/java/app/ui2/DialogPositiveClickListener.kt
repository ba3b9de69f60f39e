/*
 * Runs a positive button's action on click, then advances DialogQueue to the next dialog.
 */
package app.ui2

import android.content.DialogInterface

internal class DialogPositiveClickListener(private val action: DialogQueue.DialogButton) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        action.action(di)
        DialogQueue.showNextDialog()
    }
}
