/*
 * Builds a WebViewInfo from the fragment's navigation arguments: the start URL, a set of pattern
 * strings and the extra headers value.
 */
package app.prompt

import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.common.fragment.WebViewInfo

object WebViewInfoFactory {
    fun createWebViewInfo(fragment: WebViewFragment): WebViewInfo {
        // Throws IllegalStateException when no URL was supplied.
        val url = fragment.args.url?.toString() ?: error("Initial url should be supplied")
        // Duplicate patterns collapse in the set; a missing array yields an empty set rather than
        // an error.
        val whiteListPatterns = fragment.args.whiteListPatterns?.map { it.toString() }?.toSet() ?: emptySet()
        val extraHeaders = fragment.args.extraHeaders
        return WebViewInfo(url, whiteListPatterns, extraHeaders)
    }
}

/** The addresses that end the page's flow, as patterns. */
private val WebViewFragmentArgs.whiteListPatterns: Array<android.net.Uri>?
    get() = completionUrls

/** The identifier the page reports with. */
private val WebViewFragmentArgs.extraHeaders: String?
    get() = identifier
