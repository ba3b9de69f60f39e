/*
 * Code 0 forces the popup wizard back to its initial page. Any other code runs the stored button's
 * action and then shows the next queued dialog.
 */
package wizard.popup

import android.content.DialogInterface
import app.ui2.DialogQueue

// Bundles several click handlers; [code] selects which one runs
class DialogClickListener(val code: Int, val target: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (code) {
            0 -> {
                target as PopupWizardFragment
                target.moveToInitialPage(true)
            }
            else -> {
                target as DialogQueue.DialogButton
                // The dialog is asserted non-null, so this branch throws if it gets none.
                target.action(dialog!!)
                DialogQueue.showNextDialog()
            }
        }
    }
}
