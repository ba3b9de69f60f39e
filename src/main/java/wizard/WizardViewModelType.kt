package wizard

/** Same as [WizardSection]. */
typealias WizardViewModelType = WizardSection
