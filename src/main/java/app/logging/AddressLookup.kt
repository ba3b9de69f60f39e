/*
 * Given a connectivity manager, a network and a removable token, reports the network's first IPv6
 * address string to the callback. It reports null when the network has no link properties or no
 * IPv6 address. token.remove() follows the callback on both paths.
 */
package app.logging

import android.net.ConnectivityManager
import android.net.Network
import lanvibex.cache.Removable
import java.net.Inet6Address

class AddressLookup(
    private val callback: (String?) -> Unit
) : Function3<ConnectivityManager, Network, Removable, Unit> {
    override fun invoke(connectivityManager: ConnectivityManager, network: Network, token: Removable) {
        // Null for a network the manager does not know; that case reports null.
        val value = connectivityManager.getLinkProperties(network)
        if (value != null) {
            var result: String? = null
            var found = false
            // Report the first IPv6 address of the network, if any
            for (linkAddress in value.linkAddresses) {
                val addr = linkAddress.address
                if (addr is Inet6Address) {
                    found = true
                    result = addr.hostAddress
                    break
                }
            }
            if (found) {
                callback(result)
                token.remove()
                return
            }
        }
        callback(null)
        token.remove()
    }
}
