/*
 * Keeps the MeasurementKit state (Locked, LoggedOut or LoggedIn) in step with persistent storage
 * and decides which features may run. onCreate casts the host and attach resolves storage, so both
 * lateinit fields must be set before any other call. startRuntime waits while storage is locked,
 * checking again each second. Once storage is unlocked, initializeStorage resets or validates
 * storage, records the booted version and observes the access token. Only then is the state
 * updated and the completion called.
 */
package com.taldatix.measurementkit.module.provider

import app.core2.Timer
import app.device.MeasurementKit
import app.features.AlwaysOnFeature
import app.messaging2.ConfigurationUtils
import app.messaging2.ProviderHost
import app.messaging2.StatefulHost
import app.messaging2.StatefulProvider
import app.observable.MeasurementKitTag
import app.observable.observe
import lanvibex.cache.Feature
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AuthStateProvider: StatefulProvider<MeasurementKit> {
    lateinit var providerContext: StatefulHost<MeasurementKit>
    lateinit var persistentStorage: PersistentStorageProvider

    override fun stateClass(): KClass<MeasurementKit> = MeasurementKit::class

    override fun canHandle(feature: Feature): Boolean {
        val currentState = providerContext.state

        // This check comes before the AlwaysOnFeature check, so a signed-out user is refused every
        // feature, AlwaysOnFeature included.
        if (currentState == MeasurementKit.LoggedOut) {
            return false
        }

        if (feature == AlwaysOnFeature) {
            return true
        }

        // Any feature that is not a MeasurementStateFeatureFlag is refused.
        val measurementFeatureFlag = feature as? MeasurementStateFeatureFlag ?: return false

        val measurementState = persistentStorage.measurementState


        // AdTracking ignores isEnabled, and Location also passes when the demo flag is true. For
        // example, with isEnabled false and flags containing AdTracking and Location, AdTracking
        // gives true, but Location gives true only with the demo enabled.
        return if (measurementFeatureFlag == MeasurementStateFeatureFlag.AdTracking) {
            measurementState.featureFlags.contains(measurementFeatureFlag)
        } else if (measurementFeatureFlag == MeasurementStateFeatureFlag.Location) {
            ((measurementState.isEnabled && measurementState.featureFlags.contains(measurementFeatureFlag)) || persistentStorage.isLocationDemoEnabled == true)
        } else {
            measurementState.isEnabled && measurementState.featureFlags.contains(measurementFeatureFlag)
        }
    }

    override fun attach(context: StatefulHost<MeasurementKit>) {
        this.providerContext = context
        // Storage must be resolved here because initialState calls currentState, which reads it.
        this.persistentStorage = context.resolve(PersistentStorageProvider::class)
    }

    override fun initialState(): MeasurementKit {
        return currentState()
    }

    fun currentState(): MeasurementKit {
        // Locked wins over the token check, so a locked storage reports Locked even when a token
        // is stored.
        return if (persistentStorage.isLocked) {
            MeasurementKit.Locked
        } else {
            if (persistentStorage.lastAccessTokenResponse == null) {
                MeasurementKit.LoggedOut
            } else {
                MeasurementKit.LoggedIn
            }
        }
    }

    fun initializeStorage() {
        // A null or undecodable booted version resets storage with recoveries allowed. An existing
        // one only validates the stored data.
        if (runCatching { persistentStorage.lastBootedVersion }.getOrNull() == null) {
            // no version booted before: start from a clean storage
            MeasurementKitTag.DEFAULT.debug { "No booted version stored, resetting persistent storage" }
            persistentStorage.reset(allowRecoveries = true)
        } else {
            // we booted
            persistentStorage.validate()
        }

        // The version name of the app.
        val currentVersion = providerContext.scheduler.getAlbum()


        // The version is written after the null check, so the next start finds it and only
        // validates.
        persistentStorage.lastBootedVersion = currentVersion

        // A stored or removed access token signs the user in or out.
        persistentStorage.observe(PersistentStorage::lastAccessTokenResponse, false) { _, _ ->
            providerContext.updateState(currentState())
        }
    }

    override fun startRuntime(completion: () -> Unit) {
        // Storage is not initialized while locked. The start is tried again after one second
        // instead of running here.
        if (persistentStorage.isLocked) {
            // Each tick calls startRuntime again with the same completion, so the completion waits
            // until storage is unlocked.
            Timer(
                delayMillis = 1.toDuration(DurationUnit.SECONDS).inWholeMilliseconds,
                onTick = { startRuntime(completion) },
            ).start()
        } else {
            // Each unlocked start runs initializeStorage, which registers another token observer.
            initializeStorage()
            // Leaves the Locked state the runtime started in.
            providerContext.updateState(currentState())
            completion.invoke();
        }
    }

    override fun onConfiguration(config: Map<String, String>) {
        // The configuration is only validated; nothing from it is kept.
        ConfigurationUtils.validateConfiguration(config)
    }

    override fun onCreate(context: ProviderHost) {
        // A host that is not a StatefulHost throws ClassCastException here; the type argument is
        // not checked.
        attach(context as StatefulHost<MeasurementKit>)
    }
}
