package app.api

import androidx.lifecycle.SavedStateHandle
import app.attribution.PermissionDialogHost
import background.MessageDispatcher
import com.taldatix.measurementkit.model.common.ApiAction
import java.util.Locale
import kotlin.time.Duration.Companion.seconds
import io.ktor.client.plugins.HttpTimeoutConfig

/**
 * kind picks one of five unrelated behaviours, and every value other than 0 to 3 takes the
 * HttpTimeoutConfig branch. The argument must match the kind's expected type or the cast throws.
 */
internal class ApiSwitchFunction(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                val raw = p1 as String
                ApiAction.Unknown.serializer()
            }

            1 -> {
                val event = p1 as MessageDispatcher.ProviderSessionEvent
                // Also true when current overshoots total.
                event.current >= event.total
            }

            2 -> {
                p1 as SavedStateHandle
                PermissionDialogHost.PermissionViewModel()
            }

            3 -> {
                val entry = p1 as Map.Entry<*, *>
                // For example, " X-Client-Id " becomes "x-client-id".
                val k = (entry.key as String).trim().lowercase(Locale.ROOT)
                Pair(k, entry.value)
            }

            else -> {
                (p1 as HttpTimeoutConfig).apply {
                    // 30 seconds is 30000 ms.
                    requestTimeoutMillis = 30.seconds.inWholeMilliseconds
                    connectTimeoutMillis = null
                    socketTimeoutMillis = 30.seconds.inWholeMilliseconds
                }
                Unit
            }
        }
    }
}
