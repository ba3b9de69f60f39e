package measurement

import app.measurement.viewmodel.ConfigurationHolder

/**
 * The holder of the app's remote configuration (CommonDependency.CONFIGURATION_CONTAINER).
 */
typealias ConfiguredResources = ConfigurationHolder
