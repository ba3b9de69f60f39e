package logging

/**
 * The app's logger (CommonDependency.LOGGER).
 */
typealias Logger = app.logging.Logger2
