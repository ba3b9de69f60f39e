/*
 * Maps an integer kind to a single-argument action: navigating up, installing a per-request
 * timeout hook on an HTTP client plugin, returning the argument unchanged, creating the login
 * result view model, or accepting a Boolean and doing nothing.
 */
package app.lambdas

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.timeout
import login.LoginCoordinatorImpl

class DispatchFunction1(val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as NavController).navigateUp()
        1 -> {
            val x = p1 as ClientPluginBuilder<HttpTimeoutConfig>
            val config = x.pluginConfig
            // The three timeouts are read once, when this setup runs. The Send hook then copies
            // those same values onto every outgoing request before passing it on.
            val requestTimeout = config.requestTimeoutMillis
            val connectTimeout = config.connectTimeoutMillis
            val socketTimeout = config.socketTimeoutMillis
            x.on(Send) { request ->
                request.timeout {
                    requestTimeoutMillis = requestTimeout
                    connectTimeoutMillis = connectTimeout
                    socketTimeoutMillis = socketTimeout
                }
                proceed(request)
            }
        }
        2 -> p1
        3 -> (p1 as NavController).navigateUp()
        // The handle is only type-checked; the view model is built without it.
        4 -> { p1 as SavedStateHandle
            LoginCoordinatorImpl.LoginResultViewModel()
        }
        else -> { p1 as Boolean
            Unit
        }
    }
}
