package wizard.popup

import android.app.Dialog
import android.content.Context

class WizardDialog(private val owner: PopupWizardFragment, context: Context, theme: Int) : Dialog(context, theme) {

    /**
     * Back asks to leave the wizard, as a cancellation; super is not called.
     */
    override fun onBackPressed() {
        owner.confirmExit(null)
    }

}
