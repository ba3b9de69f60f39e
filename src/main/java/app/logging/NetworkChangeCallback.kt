package app.logging

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Passes itself as the kind 0 argument, so this same instance is the one unregistered.
 */
class NetworkChangeCallback(
    val owner: AddressLookup,
    val connectivityManager: ConnectivityManager
) : android.net.ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        // The wrapped action unregisters this callback again.
        owner.handleNetworkChange(connectivityManager, network, app.project.ad2.cache.CacheEntry(
            DeferredActionRunner(connectivityManager, 0, (this))
        ))
    }

}
