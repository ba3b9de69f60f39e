package screens

import app.measurement.viewmodel.WizardStepsResource

/**
 * The steps of a wizard, loaded with an argument of type A from data of type T, submitting a model
 * of type M.
 */
typealias ScreenFlow<A, T, M> = WizardStepsResource<A, T, M>
