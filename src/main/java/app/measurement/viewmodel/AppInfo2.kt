package app.measurement.viewmodel

/**
 * Facts about the installed app that screens show.
 */
interface AppInfo2 {
    /** The name the app is installed under. */
    val appName: String
}
