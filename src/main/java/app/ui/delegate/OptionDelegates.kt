package app.ui.delegate

/** The step view for a choice of one option. */
typealias OptionsDelegate = OptionsStepView

/** The step view for a choice of any number of options. */
typealias MultiOptionsDelegate = OptionsStepView

/** The step view for a choice of one option in a poll. */
typealias SelectionStateDelegate = OptionsStepView
