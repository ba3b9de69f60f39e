package wizard.popup

import app.prompt.LifecycleEventListener

interface WizardListener : LifecycleEventListener {

    fun showMessage(fragment: PopupWizardFragment, message: String)
    /**
     * Unlike showMessage, this also hands over the result the wizard finished with.
     */
    fun showConfirmation(fragment: PopupWizardFragment, message: String, result: Result<Unit>?)

}
