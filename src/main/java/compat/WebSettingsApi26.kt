package compat

import android.os.Build
import android.webkit.WebSettings
import androidx.annotation.RequiresApi

/** Web view settings that need API level 26. */
@RequiresApi(Build.VERSION_CODES.O)
object WebSettingsApi26 {
    /** Keeps Safe Browsing on for the pages the app opens. */
    fun configure(settings: WebSettings) {
        settings.safeBrowsingEnabled = true
    }
}
