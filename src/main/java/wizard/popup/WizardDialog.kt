package wizard.popup

import android.app.Dialog
import android.content.Context

class WizardDialog(private val owner: PopupWizardFragment, context: Context, theme: Int) : Dialog(context, theme) {

    /**
     * Back finishes the wizard with a null result; super is not called.
     */
    override fun onBackPressed() {
        owner.finish(null)
    }

}
