/*
 * Opens URLs the app does not match in whichever app resolves a view intent for them. The default
 * handler is looked up first; if that handler is this app itself, the call returns false to avoid
 * reopening here. Otherwise the intent is started, and the call returns false when no activity
 * accepts it.
 */
package support.links

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.actions.AppLink
import app.observable.MeasurementKitTag

/**
 * Link registry that opens URLs not handled by the app in an external browser.
 */
internal class BrowserLinkHandler : AbstractApplicationLinkRegistry() {
    override fun openExternally(
        context: Context,
        url: AppLink,
        completion: () -> Unit
    ): Boolean {
        // Try to open in browser
        val browserAppIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url.url.toString()))

        val res = context.packageManager.resolveActivity(
            browserAppIntent,
            PackageManager.MATCH_DEFAULT_ONLY
        )

        // When nothing resolves, packageName is null, which differs from context.packageName, so
        // startActivity is still attempted and ActivityNotFoundException produces false.
        return when (val packageName = res?.activityInfo?.packageName) {
            context.packageName -> {
                MeasurementKitTag.DEFAULT.error { "BrowserLinkHandler found context as default browser, URL $url" }
                false
            }
            else -> {
                try {
                    context.startActivity(browserAppIntent)
                    true
                } catch (e: ActivityNotFoundException) {
                    false
                }
            }
        }
    }
}
