/*
 * Offers static helpers for global config and the shared sync runtime. fetchGlobalConfig does one
 * fetch for setup and hands the response to GlobalConfigResponseHandler, while refreshGlobalConfig
 * fetches again but only updates the stored endpoint URLs and logs each outcome through the
 * EventCallback. getMobileSync lazily builds a single MobileSyncRuntime kept in MobileSyncHolder
 * and bound to a CaptureHost for the given context. The class also declares abstract view and
 * value hooks for subclasses.
 */
package app.location

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.View
import app.audio.MobileSyncRuntime
import app.capture.CaptureHost
import app.capture.MobileSyncHolder
import app.config.FetchContext
import app.error.BluedotError
import au.com.melmeren.point.api.GlobalConfigResponse
import com.taldatix.mobilesync.MobileSyncException
import kotlinx.coroutines.withContext
import v1.ConfigService

internal abstract class SdkSupport {

    constructor()

    companion object {
        // The response is handled on ctx.dispatcher. Any exception from the fetch or the handler
        // is reported to the callback as a fatal BluedotError on the same dispatcher.
        @JvmStatic
        suspend fun fetchGlobalConfig(
            projectId: String,
            service: ConfigService,
            store: StatusListener,
            callback: GlobalConfigLoader,
            ctx: FetchContext
        ) {
            try {
                val response = service.fetch(projectId)
                val logic = GlobalConfigResponseHandler(response, callback, store)
                val work = { logic.run() }
                val dispatcher = ctx.dispatcher
                withContext(dispatcher) { work() }

            } catch (ex: Exception) {
                Log.e("BluedotSDK", "Exception occurred while fetching GlobalConfig: $ex")
                val dispatcher = ctx.dispatcher
                // getLocalizedMessage may be null; toString always names the exception class.
                withContext(dispatcher) { callback.onError(BluedotError(ex.localizedMessage ?: ex.toString(), true)) }
            }
        }

        suspend fun refreshGlobalConfig(
            projectId: String?,
            service: ConfigService,
            store: StatusListener,
            sessionInfo: ErrorListener,
            eventCallback: EventCallback
        ) {
            // With no project ID nothing is fetched: the event is logged first, then a fatal error
            // goes to the ErrorListener.
            if (projectId == null) {
                eventCallback.onEvent(
                    "Missing projectID, reporting fatal error",
                    true,
                    true
                )
                sessionInfo.onError(BluedotError("Missing projectID", true))
                return
            }
            try {
                val response = service.fetch(projectId)
                eventCallback.onEvent("GlobalConfig response: $response", true, true)

                val http = response.raw()
                when {
                    // 403 and 404 both mean an unusable project ID and are the only HTTP results
                    // reported to the ErrorListener; other failures are only logged.
                    http.code == 403 || http.code == 404 -> {
                        eventCallback.onEvent(
                            "ProjectID is invalid, reporting fatal error",
                            true,
                            true
                        )
                        sessionInfo.onError(BluedotError("Invalid ProjectID", true))
                    }

                    !http.isSuccessful -> {
                        eventCallback.onEvent(
                            "Error while refreshing GlobalConfig: ${response.raw().message}",
                            true,
                            true
                        )
                    }

                    // A successful response with no body leaves every stored URL unchanged.
                    response.body() == null -> {
                        eventCallback.onEvent(
                            "Error while refreshing GlobalConfig: Empty response",
                            true,
                            true
                        )
                    }

                    else -> {
                        // On success only the three stored URLs change; unlike the setup fetch,
                        // nothing calls onStarted afterwards.
                        val body = response.body() as GlobalConfigResponse
                        store.onSuccess(body.pointApiUrl)
                        store.onCancel(body.notificationUrl)
                        store.onFailure(body.sdkConfigUrl)
                        eventCallback.onEvent(
                            "GlobalConfig endpoints refreshed",
                            true,
                            true
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception from the fetch or handling is logged and swallowed, and the
                // ErrorListener is not told.
                eventCallback.onEvent(
                    "Exception while refreshing GlobalConfig: ${e.message}",
                    true,
                    true
                )
            }
        }

        // Returns the shared runtime and creates it on the first call that finds none.
        fun getMobileSync(context: Context): MobileSyncRuntime {
            val provider = CaptureHost(context)
            // Double-checked creation: the unlocked null test skips the lock once a runtime
            // exists, and the test repeated inside the lock stops two threads from both building
            // one.
            if (MobileSyncHolder.instance == null) {
                synchronized(MobileSyncHolder) {
                    MobileSyncHolder.instance =
                        if (MobileSyncHolder.instance == null) {
                            // A MobileSyncException thrown during construction passes through
                            // unchanged; any other Throwable, Errors included, is wrapped in a
                            // MobileSyncException.
                            try {
                                MobileSyncRuntime(provider)
                            } catch (e: MobileSyncException) {
                                throw e
                            } catch (e: Throwable) {
                                throw MobileSyncException(e)
                            }
                        } else MobileSyncHolder.instance
                }
            }
            // Once the runtime is initialized, a call whose new provider is not equal to the
            // stored one throws; before initialization any provider is accepted.
            if (MobileSyncHolder.instance!!.initialized && MobileSyncHolder.instance!!.provider != provider)
                throw IllegalStateException("Runtime already exists for a different context provider.")
            return MobileSyncHolder.instance!!
        }
    }
    /**
     * Subclasses implement these hooks; none of the companion functions call them.
     */
    abstract fun setVisibilityMode(mode: Int)
    abstract fun getValue(): Any?
    abstract fun isReady(): Boolean
    abstract fun findViewById(id: Int): View?
    abstract fun applyTypeface(typeface: Typeface, style: Boolean)

    constructor(value: Int)
}
