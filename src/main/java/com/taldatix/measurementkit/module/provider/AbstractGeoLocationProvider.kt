package com.taldatix.measurementkit.module.provider

import app.core2.EventFlow
import app.device.FingerprintState
import app.exceptions.ExceptionHandlerFactory
import app.handlers.ActionDispatcher
import app.lambdas.ProfileLambda
import app.lambdas.ResultMapper
import app.logging.PlatformTask
import app.measurement.tasks.PredicateAction
import app.messaging2.ConfigurationUtils
import app.messaging2.ProviderHost
import app.referral.friend.FriendReferralCallbacks
import lanvibex.cache.ClassMap
import lanvibex.cache.ListenerHandle
import lanvibex.runtime.ModuleRuntime.ProviderContext
import com.taldatix.measurementkit.model.location.GeoLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus
import kotlin.properties.Delegates.observable
import org.lanvibex.common.UUID

abstract class AbstractGeoLocationProvider : LocationProvider {
    val listeners: ClassMap<UUID, LocationProviderListener> = ClassMap()
    lateinit var context: ProviderHost
    lateinit var stateCondition: EventFlow<FingerprintState>
    lateinit var locationCondition: EventFlow<GeoLocation>
    var identifier: String? = null
    /**
     * Listeners hear only a non-null event that differs from the previous one, so setting the same
     * event twice notifies once.
     */
    var _trigger: GeofenceEvent? by observable(null) { r, prev, event ->
        if (event != null && event != prev) {
            for (listener in listeners.values) {
                listener.onGeofenceEvent(event)
            }
        }
    }
    /**
     * Every non-null error is reported, even one equal to the last; null clears silently.
     */
    var _lastError: GeoLocationProviderException? by observable(null) { r, prev, err ->
        if (err != null) {
            for (listener in listeners.values) {
                listener.onError(err)
            }
        }
    }
    /**
     * Throws IllegalStateException if the flow value is null; onCreate seeds it with Stopped.
     */
    val state: FingerprintState
        get() = checkNotNull(stateCondition.state.value) { "Expected state to be set" }

    final override fun startMonitoring(listener: LocationProviderListener): ListenerHandle {
        // Each listener gets a fresh UUID key, so adding the same listener twice stores it twice.
        val id = org.lanvibex.common.UUID()
        val task = PlatformTask(this, 1, id)
        val handle = ListenerHandle(task)
        listeners.put(id, listener)
        return handle
    }

    final override fun isRunning(): Boolean = state == FingerprintState.Running

    final override fun onConfiguration(configuration: Map<*, *>): Unit {
        ConfigurationUtils.validateConfiguration(configuration)
    }

    override fun onCreate(context: ProviderHost): Unit {
        // The host must be a ProviderContext; any other ProviderHost throws ClassCastException.
        this.context = context as ProviderContext
        val runtime = context.runtime
        val provCoroutineScope = runtime.scope
        val provMainDispatcher = Dispatchers.Main
        // Both flows use the runtime scope on Main.immediate; state starts Stopped and location
        // starts null.
        stateCondition = EventFlow(provCoroutineScope + provMainDispatcher.immediate, FingerprintState.Stopped, true)
        locationCondition = EventFlow(runtime.scope + Dispatchers.Main.immediate, null, true)
    }

    final override fun stop(): Unit {
        stateCondition.await(PremiumSurveyClickLambda(PredicateAction(6), 0, this), ActionDispatcher(4, CompletionHandler(this, 0, ExceptionHandlerFactory(3))))
    }

    /**
     * Null until a location has been emitted.
     */
    final override fun getCurrentLocation(): GeoLocation? = locationCondition.state.value

    final override fun updateAccessToken(identifier: String): Unit {
        val provCallback = ResultMapper(3)
        val provider: AbstractGeoLocationProvider = this
        // The start is deferred until StateCheckFunction(0) holds, meaning the state is neither
        // Starting nor Stopping.
        stateCondition.await(PremiumSurveyClickLambda(StateCheckFunction(0), 0, provider), ActionDispatcher(4, StartProviderAction(provCallback, provider, identifier)))
    }

    abstract fun startInternal(identifier: String, resume: Boolean, callback: ProfileLambda)

    abstract fun applyConfig(config: FriendReferralCallbacks)
}
