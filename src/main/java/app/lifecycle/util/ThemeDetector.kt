package app.lifecycle.util

import android.content.Context
import android.content.res.Configuration

/** Reads the night mode of a context's configuration. */
object ThemeDetector {
    /**
     * Dark or Light by the context's night mode; Undefined when the configuration does not say.
     */
    @JvmStatic
    fun detect(context: Context): PlaceholderTheme =
        when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> PlaceholderTheme.Dark
            Configuration.UI_MODE_NIGHT_NO -> PlaceholderTheme.Light
            else -> PlaceholderTheme.Undefined
        }
}
