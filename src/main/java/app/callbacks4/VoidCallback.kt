/*
 * Runs a deferred no-argument action chosen by kind and returns its result. Kind 0 starts a
 * runtime and then calls the ready callback. Kind 1 logs a device token and sends a register
 * message. Kind 2 reads the headers of an HTTP response, and kind 3 builds an app theme from a
 * spec and a context. Any other kind returns a string describing a cancellation.
 */
package app.callbacks4

import android.content.Context
import app.attribution.TokenLogSupplier
import app.attribution.createAppTheme
import app.logging.BackgroundTaskOptions
import app.logging.BackgroundTaskType
import app.theme.ThemeSpec
import app.user.RegisterDeviceTokenMessage
import com.taldatix.measurementapp.app.MeasurementAppMessagingService
import com.taldatix.measurementkit.module.provider.HeaderReader
import com.taldatix.measurementkit.module.provider.StateCheckFunction
import io.ktor.client.statement.HttpResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.MainScope

/** Runs one of several deferred actions, selected by [kind]. */
class VoidCallback(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val runtime = receiver as RuntimeBase<*>
                @Suppress("UNCHECKED_CAST")
                val onReady = payload as () -> Unit
                // startRequested is reset in finally, so a failure during start still clears it;
                // running, set just below, stays true if a later step throws.
                try {
                    val platformContext = runtime.platformContext
                    runtime.running = true
                    runtime.startPendingPlugins()
                    runtime.services.forEach { it.run() }
                    platformContext.attach(runtime)
                    // Schedules a repeating Refresh task that first fires after DEFAULT_TIMEOUT
                    // and repeats at the same interval, each time running a StartCoroutine on this
                    // runtime.
                    platformContext.schedule(
                        BackgroundTaskOptions(
                            type = BackgroundTaskType.Refresh,
                            initialDelay = RuntimeBase.DEFAULT_TIMEOUT,
                            repeatInterval = RuntimeBase.DEFAULT_TIMEOUT,
                        ),
                    ) { RuntimeBase.StartCoroutine(runtime).run() }
                    MainScope()
                    // onReady runs only if every earlier step returned normally.
                    onReady()
                } finally {
                    runtime.startRequested = false
                }
                Unit
            }

            1 -> {
                val service = receiver as MeasurementAppMessagingService
                val message = payload as String
                service.messageHandler.value.debug(TokenLogSupplier(message, 1))
                service.configurationContainer.value.measurementKit.sendWithCallback(
                    RegisterDeviceTokenMessage(message),
                    StateCheckFunction(3),
                )
                Unit
            }

            2 -> {
                val value = (payload as HttpResponse).headers
                (receiver as HeaderReader).read(value)
            }

            3 -> createAppTheme(receiver as ThemeSpec, payload as Context)

            else -> {
                // Example: receiver "sync" with cancellation message "timeout" yields "sync:
                // cancelled: timeout"; a null message appears as "null".
                val cause = payload as CancellationException
                "${receiver as String}: cancelled: ${cause.message}"
            }
        }
}
