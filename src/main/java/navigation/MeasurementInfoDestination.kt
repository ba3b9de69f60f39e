package navigation

/** The delegate of the measurement info sheet. */
typealias MeasurementInfoDestination = app.lanralix.ui.MeasurementInfoInjector
