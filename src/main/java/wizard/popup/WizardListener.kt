package wizard.popup

import app.prompt.LifecycleEventListener

interface WizardListener : LifecycleEventListener {

    fun showMessage(fragment: PopupWizardFragment, message: String)
    /**
     * Unlike showMessage, this also hands over a continuation typed on Unit.
     */
    fun showConfirmation(fragment: PopupWizardFragment, message: String, continuation: t8.m_2<Unit>)

}
