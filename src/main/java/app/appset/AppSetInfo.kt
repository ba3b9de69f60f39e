package app.appset

/**
 * The app set id Play services returned, with its scope: [SCOPE_APP] (this app only) or
 * [SCOPE_DEVELOPER] (all apps of the same developer on the device).
 */
class AppSetInfo(val id: String, val scope: Int) {
    companion object {
        const val SCOPE_APP = 1
        const val SCOPE_DEVELOPER = 2
    }
}
