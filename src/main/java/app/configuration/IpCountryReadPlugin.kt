/*
 * Answers a CountryCodeMessage with a country code worked out from IP addresses.
 * resolveCountryCode first requests a cellular, internet-capable, non-VPN network and suspends
 * until an address, or null, comes back through AddressLookup. If an address arrives, it asks the
 * IpAddressCountry endpoint for that address's country. When there is no address or no country, it
 * asks the same endpoint with "current" instead, and throws IllegalStateException if that also
 * gives nothing. Both requests are sent without authentication.
 */
package app.configuration

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.api.Endpoint
import background.ResponderListener
import app.device.MeasurementKit
import format.TypeToken
import rest.RequestOptions
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import kotlinx.coroutines.suspendCancellableCoroutine
import app.logging.AddressLookup
import app.logging.NetworkChangeCallback
import org.lanvibex.model.common.OptionalResponse
import plugin.PluginBase

internal class IpCountryReadPlugin : PluginBase<MeasurementKit>(), ResponderListener<CountryCodeMessage, String> {
    override suspend fun onMessage(message: CountryCodeMessage): String {
        return resolveCountryCode()
    }

    override val messageClass: KClass<CountryCodeMessage>
        get() = CountryCodeMessage::class

    public suspend fun resolveCountryCode(): String {
        // Address seen over the cellular network, or null when it could not be determined
        val isp = suspendCancellableCoroutine<String?> { cont ->
            val platform = runtime().scheduler
            // This is the only place the coroutine is resumed, so resolveCountryCode goes no
            // further until lookup is called with an address or null.
            val lookup = AddressLookup { address -> cont.resume(address) }
            val manager =
                platform.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .build()
            val callback = NetworkChangeCallback(lookup, manager)
            manager.requestNetwork(request, callback)
            // If the caller is cancelled while waiting, the network callback is unregistered, and
            // runCatching swallows any exception that call throws.
            cont.invokeOnCancellation { runCatching { manager.unregisterNetworkCallback(callback) } }
        }
        if (isp != null) {
            val country = apiClient().getRequest(
                Endpoint.IpAddressCountry.render(listOf(isp)),
                TypeToken<OptionalResponse<String>>(typeOf<OptionalResponse<String>>()),
                emptyList(),
                emptyList(),
                RequestOptions(useAuthentication = false)
            ).response
            // A null country for the cellular address is not an error here, so control falls
            // through to the request for "current".
            if (country != null) {
                return country
            }
        }

        // Fall back to the country of the address the request itself comes from
        return apiClient().getRequest(
            Endpoint.IpAddressCountry.render(listOf("current")),
            TypeToken<OptionalResponse<String>>(typeOf<OptionalResponse<String>>()),
            emptyList(),
            emptyList(),
            RequestOptions(useAuthentication = false)
        ).response ?: throw IllegalStateException("Could not determine IP address country")
    }
}
