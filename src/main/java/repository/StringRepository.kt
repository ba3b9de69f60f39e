package repository

/** The app's localized texts. */
typealias StringRepository = app.api2.Localizer
