/*
 * Runs one of several fixed actions chosen by an integer kind and returns its result: a log
 * message string, a serializer, a messages directory path, Unit, or a stored onboarding default.
 */
package app.gamification

import com.taldatix.measurementkit.model.gamification.VoteCategory
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import app.io.FileUtils
import app.io.join
import org.lanvibex.foundation.platform.AndroidPlatformContext

class StartupTasks(val kind: Int) : Function0<Any?> {

    override fun invoke(): kotlin.Any? {
        // Any kind outside 0 to 7, including negatives, falls through to the url-parsing message.
        return when (kind) {
            1 -> "LanviBexRuntime got woken up"
            0 -> VoteCategory.TotalCategory.serializer()
            2 -> {
                // Without a running platform context the context is null rather than an error.
                val context = AndroidPlatformContext.instance?.context
                // Without a platform context, fall back to the cache directory
                val directory = if (context == null) {
                    FileUtils.cacheDir()
                } else {
                    context.filesDir.absolutePath
                }
                // The chosen directory is joined with messages, and that path is what kind 2
                // returns.
                join(directory, "messages")
            }
            // Kind 3 returns Unit, so callers get a non-null value but nothing happens.
            3 -> Unit // do nothing
            4 -> "Starting BlueDot GeoTriggering service"
            5 -> "Logging out... could not get a valid access token"
            6 -> PersistentStorageProvider.defaultShouldShowOnboarding()
            7 -> "Update is not possible because a fatal server error occurred, will retry upon app activation"
            else -> "Failed to parse url string, just returning"
        }
    }
}
