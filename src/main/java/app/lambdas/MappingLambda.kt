/*
 * One-argument mapper whose kind picks the transformation: reading the privacy URL from a
 * configuration (kinds 0 and 7 alike), turning a localized strings group into a pair of its group
 * and a locale-to-strings map, installing charset request and response hooks on an HTTP plugin,
 * unwrapping a map entry's key, narrowing a coroutine context element, doing nothing, or closing a
 * navigation coordinator.
 */
package app.lambdas

import app.coroutines.ScopedElement
import app.http.charset.CharsetConfig
import app.http.charset.HttpSendPhases
import app.http.charset.RequestHook
import app.http.charset.ResponseHook
import app.http.headers.CharsetHeaders
import app.http.plugins.HttpReceivePhases
import app.http.plugins.PluginBuilder
import app.navigation2.NavigationCoordinator
import app.util.collections.KeyWrapper
import app.util.collections.ValueEntry
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.common.LocalizedStringsDefinition
import kotlin.coroutines.CoroutineContext

class MappingLambda(val kind : Int) : (Any?) -> Any? {
    override fun invoke(p1 : Any?) : Any? = when(kind) {
        0 -> {
            (p1 as Configuration).privacyUrl
        }
        // If two definitions share a locale identifier, associate keeps the strings of the later
        // one.
        1 -> {
            (p1 as LocalizedStringsDefinition.GroupDefinition).let { group -> group.group to group.definitions.associate { it.locale.identifier to it.strings } }
        }
        2 -> {
            val beats = p1 as PluginBuilder<*>
            val headerRates = beats.pluginConfig as CharsetConfig
            val qualityCharsets = headerRates.qualities.toList().sortedWith { a, b -> b.second.compareTo(a.second) }
            val anyWithoutQuality = headerRates.defaultCharset
            // Only charsets without an entry in qualities are listed here, ordered by display
            // name.
            val charsetList = headerRates.charsets.filter { it !in headerRates.qualities.keys }.sortedBy { it.displayName() }
            // Charsets without a quality come first, the weighted ones follow with their q value
            val headerBuilder = StringBuilder()
            for (charset in charsetList) {
                if (headerBuilder.isNotEmpty()) {
                    headerBuilder.append(",")
                }
                headerBuilder.append(CharsetHeaders.headerName(charset))
            }
            for (pair in qualityCharsets) {
                if (headerBuilder.isNotEmpty()) {
                    headerBuilder.append(",")
                }
                check(pair.second.toDouble() in 0.0..1.0)
                // Rounds the quality to two decimals, for example 0.456 becomes round(45.6) = 46,
                // then 0.46; values outside 0 to 1 already failed the check with an
                // IllegalStateException.
                val toFloat = Math.round(100 * pair.second) / 100.0
                headerBuilder.append(CharsetHeaders.headerName(pair.first) + ";q=" + toFloat.toString())
            }
            // With no charsets and no qualities the header falls back to the default charset's
            // name alone.
            if (headerBuilder.isEmpty()) {
                headerBuilder.append(CharsetHeaders.headerName(anyWithoutQuality))
            }
            val header = headerBuilder.toString()
            // The charset for the request hook is the first unweighted charset, else the
            // highest-weighted one, else UTF-8.
            val fallbackCharset = charsetList.firstOrNull() ?: qualityCharsets.firstOrNull()?.first ?: Charsets.UTF_8
            beats.addHook(HttpSendPhases.send, RequestHook(header, fallbackCharset, null))
            val hook = ResponseHook(anyWithoutQuality, null)
            beats.addHook(HttpReceivePhases.receive, hook)
            Unit
        }
        3 -> {
            val (key, value) = p1 as Map.Entry<*, *>
            // The entry's key is unwrapped from its KeyWrapper, while the value is kept as is.
            ValueEntry((key as KeyWrapper<*>).value, value)
        }
        4 -> {
            val it = p1 as CoroutineContext.Element
            // Returns null for elements that are not a ScopedElement.
            it as? ScopedElement
        }
        5 -> {
            Unit
        }
        6 -> {
            Unit
        }
        7 -> {
            (p1 as Configuration).privacyUrl
        }
        else -> {
            (p1 as NavigationCoordinator).close()
            Unit
        }
    }
}
