package app.logging

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import lanvibex.cache.Removable

/**
 * The token handed to the lookup unregisters this same callback instance.
 */
class NetworkChangeCallback(
    val owner: AddressLookup,
    val connectivityManager: ConnectivityManager
) : android.net.ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        // The token unregisters this callback again.
        owner(connectivityManager, network, Removable {
            connectivityManager.unregisterNetworkCallback(this)
        })
    }

}
