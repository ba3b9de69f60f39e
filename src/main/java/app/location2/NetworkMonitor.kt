/*
 * Logs connectivity changes for networks with internet capability over Wi-Fi or cellular
 * transport. The request built at construction is handed to the connectivity service by register,
 * and the same callback object is what unregisterNetworkCallback removes to end the logging. Each
 * callback event only writes an entry through the context logger.
 */
package app.location2

import app.location.ContextLogger
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetworkMonitor(context: Context) {
    val logger = ContextLogger(context)
    /**
     * Null when the system service is missing or of another type; register and
     * unregisterNetworkCallback then do nothing.
     */
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .build()


    val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            logger.onEvent("Network,$network onAvailable", true, true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            logger.onEvent("Network,$network onLost", true, true)
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            val unmetered = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            // The logged flag is true only when the capabilities include both the internet and the
            // validated capability.
            logger.onEvent("Network,$network,capabilities changed,hasInternet: ${ hasInternet && unmetered}", true, true)
        }
    }

    /**
     * Starts logging the network changes; without a connectivity service nothing is registered.
     */
    fun register() {
        connectivityManager?.registerNetworkCallback(networkRequest, networkCallback)
    }

    fun unregisterNetworkCallback() {
        connectivityManager?.unregisterNetworkCallback(networkCallback)
    }
}
