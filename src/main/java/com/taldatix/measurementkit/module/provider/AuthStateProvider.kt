package com.taldatix.measurementkit.module.provider

import app.action.DispatchFunction2A
import app.action.NextZenreRixFunction1
import app.core2.Timer
import app.device.MeasurementKit
import app.features.AlwaysOnFeature
import app.messaging2.ConfigurationUtils
import app.messaging2.ProviderHost
import app.messaging2.StatefulHost
import app.messaging2.StatefulProvider
import app.observable.MeasurementKitTag
import app.observable.PropertyObserver
import lanvibex.cache.Feature
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AuthStateProvider: StatefulProvider<MeasurementKit> {
    lateinit var providerContext: StatefulHost<MeasurementKit>
    lateinit var persistentStorage: PersistentStorageProvider

    override val store: KClass<MeasurementKit> = MeasurementKit::class

    override fun canHandle(feature: Feature): Boolean {
        val currentState = providerContext.getState()

        // LoggedOut turns off every feature, including AlwaysOnFeature, because this check runs
        // first.
        if (currentState == MeasurementKit.LoggedOut) {
            return false
        }

        if (feature == AlwaysOnFeature) {
            return true
        }

        // Any feature that is not a MeasurementStateFeatureFlag is never handled.
        val measurementFeatureFlag = feature as? MeasurementStateFeatureFlag ?: return false

        val measurementState = persistentStorage.measurementState


        // AdTracking needs only its flag and ignores isEnabled. Location also passes whenever
        // location demo mode is on, whatever the measurement state.
        return if (measurementFeatureFlag == MeasurementStateFeatureFlag.AdTracking) {
            measurementState.featureFlags.contains(measurementFeatureFlag)
        } else if (measurementFeatureFlag == MeasurementStateFeatureFlag.Location) {
            ((measurementState.isEnabled && measurementState.featureFlags.contains(measurementFeatureFlag)) || persistentStorage.isLocationDemoEnabled == true)
        } else {
            measurementState.isEnabled && measurementState.featureFlags.contains(measurementFeatureFlag)
        }
    }

    override fun attachState(context: StatefulHost<MeasurementKit>) {
        this.providerContext = context
        this.persistentStorage = context.resolve(PersistentStorageProvider::class)
    }

    override fun getScheduler(): MeasurementKit {
        return currentState()
    }

    fun currentState(): MeasurementKit {
        // Locked wins over the token check. Otherwise a null last token response means LoggedOut.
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
        // A null booted version resets storage with recoveries allowed. An existing one only
        // validates the stored data.
        if (persistentStorage.lastBootedVersion == null) {
            // no version booted before: start from a clean storage
            MeasurementKitTag.DEFAULT.debug { "No booted version stored, resetting persistent storage" }
            persistentStorage.reset(allowRecoveries = true)
        } else {
            // we booted
            persistentStorage.validate()
        }

        val currentVersion = providerContext.getScheduler().getVersion()


        // The version is written after reset or validate, so the next boot takes the validate
        // path.
        persistentStorage.lastBootedVersion = currentVersion

        PropertyObserver.observe(persistentStorage, PersistentStorage::lastAccessTokenResponse, false, DispatchFunction2A(3, this))
    }

    override fun postAction(completion: () -> Unit) {
        // Storage is not initialized while locked. The completion goes to a one-second timer
        // instead of running here.
        if (persistentStorage.isLocked) {
            Timer(
                interval = 1.toDuration(DurationUnit.SECONDS).inWholeMilliseconds,
                duration = 1.toDuration(DurationUnit.SECONDS).inWholeMilliseconds,
                onExpire = NextZenreRixFunction1(this, 1, completion),
            ).start()
        } else {
            initializeStorage()
            completion.invoke();
        }
    }

    override fun onConfiguration(config: Map<Any, Any>) {
        ConfigurationUtils.validateConfiguration(config)
    }

    override fun onCreate(context: ProviderHost) {
        // An unchecked cast, so the host must be a StatefulHost of MeasurementKit.
        attachState(context as StatefulHost<MeasurementKit>)
    }
}
