/*
 * Maps URL to and from text; text the URL constructor cannot parse throws MalformedURLException.
 */
package au.com.melmeren.point.data

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.net.URL

object UrlAdapter {
    @FromJson fun fromJson(stringUrl: String): URL = URL(stringUrl)
    @ToJson fun toJson(url: URL): String = url.toString()
}
