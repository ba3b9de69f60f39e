package app.action

import app.prompt.WebViewHost
import com.taldatix.measurementapp.common.fragment.WebViewFragment

/** The host of the web view screen, which gets its requests. */
internal val WebViewFragment.webViewHost: WebViewHost
    get() = delegate
