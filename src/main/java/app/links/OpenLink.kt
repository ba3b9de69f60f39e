package app.links

import android.content.Context
import support.links.ApplicationLinkRegistry

/**
 * Opens [url] in the app when a registration handles it, otherwise in another app that can.
 */
fun ApplicationLinkRegistry.openLink(context: Context, url: String): Boolean =
    handleUrl(context, url, true) {}
