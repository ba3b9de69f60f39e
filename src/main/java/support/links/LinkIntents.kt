/*
 * Turns a link's parsed URL into an ACTION_VIEW intent, copying its scheme, authority, encoded
 * path and query values.
 */
package support.links

import android.content.Intent
import android.net.Uri
import app.actions.Linkable
import io.ktor.http.authority

fun Linkable.toIntent(): Intent {
    val appLink = this.url
    val url = appLink.url

    val uriBuilder = Uri.Builder()
        .scheme(url.protocol.name)
        .authority(url.authority)
        .encodedPath(url.encodedPath)
    for ((key, value) in url.parameters.entries()) {
        // A key with several values gets one query entry per value, so a=1&a=2 stays as two
        // entries.
        value.forEach {
            uriBuilder.appendQueryParameter(key, it)
        }
    }
    val uri = uriBuilder.build()

    return Intent(Intent.ACTION_VIEW, uri)
}
