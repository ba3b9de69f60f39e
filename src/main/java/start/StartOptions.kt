package start

import android.net.Uri

/**
 * How the main screen is opened from outside the app, as from a notification: [deepLink] is shown
 * there, and [clearTask] starts it in a fresh task. [defaults] marks the arguments left at their
 * defaults, as bits: 1 for [deepLink] (then none) and 2 for [clearTask] (then false).
 */
class StartOptions(deepLink: Uri?, clearTask: Boolean, defaults: Int) {
    val deepLink: Uri? = if (defaults and 1 != 0) null else deepLink
    val clearTask: Boolean = if (defaults and 2 != 0) false else clearTask
}
