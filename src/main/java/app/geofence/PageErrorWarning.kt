package app.geofence

import app.ui2.UrlException

/** Builds the warning logged when a web page finished loading with a recorded error. */
class PageErrorWarning(private val error: UrlException) : () -> String {
    override fun invoke(): String = "Page load of url ${error.url} failed: ${error.message}"
}
