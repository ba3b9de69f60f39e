/*
 * Supplies the app name from the platform context's artist value, or empty text when that is null.
 */
package app.attribution

import app.measurement.viewmodel.AppInfo2
import org.lanvibex.foundation.platform.AndroidPlatformContext

class AppInfoProvider(val context: AndroidPlatformContext) : AppInfo2 {
    override val appName: String get() =
        context.getArtist().orEmpty()
}
