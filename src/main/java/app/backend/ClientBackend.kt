package app.backend

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import org.json.JSONObject
import org.json.JSONTokener
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Opens phone-check addresses over the mobile data network: a carrier recognises the phone number
 * only on its own network. The system is asked for a cellular network, the check's redirects are
 * followed over that network, and the last response is given as JSON:
 * `{"http_status": code, "response_body": body}`, or `{"error": text}` when the check could not
 * be run.
 */
class ClientBackend(private val context: Context) {

    /** Opens [url] over mobile data; waits at most [timeoutMillis] for the cellular network. */
    fun openWithDataCellular(url: URL, timeoutMillis: Long = NETWORK_TIMEOUT_MILLIS): JSONObject {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
            ?: return error("No connectivity service")
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        val latch = CountDownLatch(1)
        var cellular: Network? = null
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                cellular = network
                latch.countDown()
            }
        }
        return try {
            connectivity.requestNetwork(request, callback)
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS)
            val network = cellular ?: return error("Mobile data is not available")
            open(network, url)
        } catch (e: IOException) {
            error(e.message ?: e.toString())
        } catch (e: SecurityException) {
            error(e.message ?: e.toString())
        } finally {
            runCatching { connectivity.unregisterNetworkCallback(callback) }
        }
    }

    /** Follows the redirects of [start] over [network], at most [MAX_REDIRECTS] of them. */
    private fun open(network: Network, start: URL): JSONObject {
        var url = start
        repeat(MAX_REDIRECTS + 1) {
            val connection = network.openConnection(url) as HttpURLConnection
            try {
                connection.instanceFollowRedirects = false
                connection.connectTimeout = CONNECT_TIMEOUT_MILLIS
                connection.readTimeout = CONNECT_TIMEOUT_MILLIS
                val status = connection.responseCode
                val location = connection.getHeaderField("Location")
                if (status in 300..399 && location != null) {
                    url = URL(url, location)
                    return@repeat
                }
                val stream = if (status >= 400) connection.errorStream else connection.inputStream
                val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
                // A body that is not JSON is passed on as text.
                val body = runCatching { JSONTokener(text).nextValue() }.getOrNull() ?: text
                return JSONObject().put("http_status", status).put("response_body", body)
            } finally {
                connection.disconnect()
            }
        }
        return error("Too many redirects")
    }

    private fun error(text: String) = JSONObject().put("error", text)

    private companion object {
        const val NETWORK_TIMEOUT_MILLIS = 20_000L
        const val CONNECT_TIMEOUT_MILLIS = 10_000
        const val MAX_REDIRECTS = 10
    }
}
