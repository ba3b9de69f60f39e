package controller

/** The steps of a survey run as a wizard: loaded with [A], read as [T], submitted as [M]. */
typealias SurveyController<A, T, M> = app.measurement.viewmodel.WizardStepsResource<A, T, M>
