package com.taldatix.measurementkit.module.provider

import app.callbacks4.RuntimeBase
import app.device.FingerprintState
import app.messaging2.ConfigurationUtils
import app.messaging2.ProviderHost
import app.observable.MeasurementKitTag
import lanvibex.cache.Removable
import com.taldatix.measurementkit.model.location.GeoLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.properties.Delegates.observable
import org.lanvibex.common.UUID
import org.lanvibex.foundation.platform.Permission

/**
 * Base of the geofencing providers: keeps the provider state (Stopped, Starting, Running,
 * Stopping), the last location and the listeners, and runs starts and stops one at a time: a
 * request made during a transition waits until the state has settled.
 */
abstract class AbstractGeoLocationProvider : LocationProvider {
    val listeners = LinkedHashMap<UUID, LocationProviderListener>()
    lateinit var providerContext: RuntimeBase<*>.ProviderContext
    lateinit var stateCondition: MutableStateFlow<FingerprintState>
    lateinit var locationCondition: MutableStateFlow<GeoLocation?>

    /** The access token the provider was last started with. */
    var identifier: String? = null

    /**
     * Listeners hear only a non-null event that differs from the previous one, so setting the same
     * event twice notifies once.
     */
    var trigger: GeofenceEvent? by observable(null) { _, prev, event ->
        if (event != null && event != prev) {
            for (listener in listeners.values.toList()) {
                listener.onGeofenceEvent(event)
            }
        }
    }

    /**
     * Every non-null error is reported, even one equal to the last; null clears silently.
     */
    var lastError: GeoLocationProviderException? by observable(null) { _, _, err ->
        if (err != null) {
            for (listener in listeners.values.toList()) {
                listener.onError(err)
            }
        }
    }

    /** The permissions the provider needs. */
    abstract override val platforms: Set<Permission>

    val state: FingerprintState
        get() = stateCondition.value

    final override fun startMonitoring(listener: LocationProviderListener): Removable {
        // Each listener gets a fresh UUID key, so adding the same listener twice stores it twice.
        val id = UUID()
        listeners[id] = listener
        return Removable { listeners.remove(id) }
    }

    final override val isRunning: Boolean
        get() = state == FingerprintState.Running

    final override fun onConfiguration(config: Map<String, String>) {
        ConfigurationUtils.validateConfiguration(config)
    }

    override fun onCreate(context: ProviderHost) {
        // The host must be a ProviderContext; any other ProviderHost throws ClassCastException.
        this.providerContext = context as RuntimeBase<*>.ProviderContext
        stateCondition = MutableStateFlow(FingerprintState.Stopped)
        locationCondition = MutableStateFlow(null)
    }

    /**
     * Null until a location has been emitted.
     */
    final override val currentLocation: GeoLocation?
        get() = locationCondition.value

    /** Publishes a new location of the device. */
    fun updateLocation(location: GeoLocation) {
        locationCondition.value = location
    }

    /** Runs [block] on the main thread once no start or stop is in progress. */
    private fun whenSettled(block: () -> Unit) {
        (providerContext.scope + Dispatchers.Main.immediate).launch {
            stateCondition.first { it != FingerprintState.Starting && it != FingerprintState.Stopping }
            block()
        }
    }

    final override fun stop() {
        whenSettled {
            if (state == FingerprintState.Running) {
                stateCondition.value = FingerprintState.Stopping
                stopInternal { result ->
                    result.exceptionOrNull()?.let {
                        MeasurementKitTag.DEFAULT.warn { "Could not stop geolocation provider: $it" }
                    }
                    identifier = null
                    stateCondition.value = FingerprintState.Stopped
                }
            }
        }
    }

    /**
     * Starts the provider with [token], or restarts it when it runs with another one. A provider
     * already running with [token] is left as it is.
     */
    final override fun updateAccessToken(token: String) {
        whenSettled {
            if (state != FingerprintState.Running || token != identifier) {
                start(token, force = state == FingerprintState.Running)
            }
        }
    }

    private fun start(token: String, force: Boolean) {
        // Clears the old identifier and error first; setting the error to null notifies no
        // listener.
        identifier = null
        lastError = null
        stateCondition.value = FingerprintState.Starting
        applyConfig { configResult ->
            configResult.exceptionOrNull()?.let { error ->
                fail(error)
                return@applyConfig
            }
            startInternal(token, force) { startResult ->
                val error = startResult.exceptionOrNull()
                if (error != null) {
                    fail(error)
                } else {
                    identifier = token
                    stateCondition.value = FingerprintState.Running
                }
            }
        }
    }

    private fun fail(error: Throwable) {
        lastError = error as? GeoLocationProviderException
            ?: GeoLocationProviderException(error.toString(), GeoErrorKind.Other, lanvibex.cache.ErrorLevel.Warn)
        stateCondition.value = FingerprintState.Stopped
    }

    /** Starts the provider's service with [identifier]; [force] restarts a running one. */
    abstract fun startInternal(identifier: String, force: Boolean, completion: (Result<Unit>) -> Unit)

    /** Loads the provider's configuration before a start. */
    abstract fun applyConfig(completion: (Result<Unit>) -> Unit)

    /** Stops the provider's service; nothing needs stopping by default. */
    open fun stopInternal(completion: (Result<Unit>) -> Unit) {
        completion(Result.success(Unit))
    }
}
