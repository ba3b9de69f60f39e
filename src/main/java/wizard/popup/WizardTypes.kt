package wizard.popup

import wizard.WizardSection

/** What the wizard is for; see [WizardSection]. */
typealias WizardViewModel = WizardSection

/** Told whether the input of a step is valid now. */
typealias ValidateReference = (Boolean) -> Unit

/** Told that the user finished the input of a step (for instance with the keyboard's done key). */
typealias DoneListener = () -> Unit

/** The names the step views use for the wizard's callbacks. */
object StepPopup {
    /** Same as [wizard.popup.ValidateReference]. */
    typealias ValidateReference = (Boolean) -> Unit
}
