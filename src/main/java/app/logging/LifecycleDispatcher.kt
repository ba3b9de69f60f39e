/*
 * Task keyed by kind. Kind 0 forwards lifecycle events of a platform context to its listeners.
 * Kind 1 parses a link span's URL and hands it to an optional callback. Kind 2 builds a log
 * message for a failed file removal. Any other kind builds a sealed serial descriptor named by
 * value. value and argument are cast to the types the chosen kind needs.
 */
package app.logging

import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import androidx.lifecycle.Lifecycle
import format.SealedDescriptorBuilder
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import org.lanvibex.foundation.platform.AndroidPlatformContext

class LifecycleDispatcher(
    private val value: Any?,
    private val kind: Int,
    private val argument: Any,
) : () -> Any {

    /**
     * Secondary constructor for link spans: fixes kind to 1, stores the optional callback as value
     * and the span as argument.
     */
    constructor(
        function: ((io.ktor.http.Url) -> Unit)?,
        builder: SpannableStringBuilder,
        span: URLSpan,
    ) : this(function, 1, span)

    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val event = value as Lifecycle.Event
                val platform = argument as AndroidPlatformContext
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        platform.listeners.forEach { it.onStart() }
                        Unit
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        // refreshState runs before onResume is sent, so swapping these lines would
                        // notify listeners before the refresh.
                        AndroidPlatformContext.refreshState(platform)
                        platform.listeners.forEach { it.onResume() }
                        Unit
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        platform.listeners.forEach { it.onPause() }
                        Unit
                    }
                    Lifecycle.Event.ON_STOP -> {
                        platform.listeners.forEach { it.onStop() }
                        Unit
                    }
                    else -> {
                        Unit
                    }
                }
            }
            1 -> {
                val span = argument as URLSpan
                val callback = value as ((io.ktor.http.Url) -> Unit)?
                if (callback != null) {
                    // Links that cannot be parsed are ignored
                    runCatching { io.ktor.http.URLBuilder(span.url).build() }
                        .onSuccess { callback(it) }
                }
                Unit
            }
            2 -> {
                val path = value as String
                // For example, path /tmp/a with an IOException gives "Could not remove file at
                // path: /tmp/a: java.io.IOException".
                val cause = argument as Throwable
                "Could not remove file at path: $path: $cause"
            }
            else -> {
                buildSerialDescriptor(
                    value as String,
                    PolymorphicKind.SEALED,
                    builder = SealedDescriptorBuilder(2, argument as SealedClassSerializer<*>)
                )
            }
        }
    }
}
