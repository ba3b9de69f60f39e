package app.logging

/** The app's logger under the name the services inject it by (CommonDependency.LOGGER). */
typealias Logger = Logger2
