package com.taldatix.measurementapp.app

import app.attribution.FirebaseAnalyticsProvider
import app.attribution.TruIdPhoneAuthenticityCheckProvider
import app.callbacks4.ModuleDescriptor
import app.device.MeasurementKit
import app.messaging2.ProviderListener
import background.Plugin
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/**
 * The app's own parts of the kit: the geofence location provider, the keep-alive alarm, the phone
 * number authenticity check, the Firebase analytics and the measurement status notification. They come as one module because the notification plugin looks
 * up the location provider when it attaches.
 */
class AppProvidersModule(localizer: MeasurementApplication.StringLocalizer) : ModuleDescriptor<MeasurementKit> {
    override val serializersModule: SerializersModule = EmptySerializersModule()
    override val requiredModules: List<Any> = emptyList()
    override val dependencies: Iterable<ProviderListener> =
        listOf(
            BlueDotGeoLocationProvider(localizer),
            DefaultMeasurementKeepAliveProvider(),
            TruIdPhoneAuthenticityCheckProvider(localizer),
            FirebaseAnalyticsProvider(),
        )
    override val listeners: Iterable<Plugin<MeasurementKit>> = listOf(MeasurementStatusNotificationPlugin(localizer))
    override val order: Int = 20
}
