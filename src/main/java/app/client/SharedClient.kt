package app.client

import android.content.Context
import app.backend.ClientBackend
import org.json.JSONObject
import java.net.URL

/**
 * The phone-check client of the process. One instance is kept for the application context it was
 * made for (see [instance] and [context]); a new application context gets a new one.
 */
class SharedClient(private val backend: ClientBackend) {

    /** Opens the check address [url] over mobile data (see [ClientBackend.openWithDataCellular]). */
    fun openWithDataCellular(url: URL): JSONObject = backend.openWithDataCellular(url)

    companion object {
        /** The client in use; set together with [context], under the lock of this object. */
        @Volatile
        var instance: SharedClient? = null

        /** The application context [instance] was made for. */
        @Volatile
        var context: Context? = null

        /** The client in use; it must have been made first. */
        fun get(): SharedClient = instance ?: throw IllegalStateException("The phone check client is not initialised")
    }
}
