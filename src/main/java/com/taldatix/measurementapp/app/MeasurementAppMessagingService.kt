/*
 * Receives Firebase Cloud Messaging callbacks and passes each one to work that runs on the main
 * thread. Every incoming message and every refreshed token is logged first and then handed to a
 * handler object built with this service. The service's injected dependencies are exposed as
 * internal lazies so those handlers can reach them. None of these dependencies is resolved until
 * it is first read.
 */
package com.taldatix.measurementapp.app

import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.core2.performOnMain
import app.logging.Logger
import app.logging.NotificationChannelHelper
import app.logging.StreamLogger
import app.device.MeasurementKit
import app.callbacks4.VoidCallback
import background.MessageEvent
import app.measurement.viewmodel.ConfigurationHolder
import com.taldatix.measurementapp.common.CommonDependency
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dialog.AppConfiguration
import dialog.CallingCodeListener
import org.koin.android.ext.android.inject
import support.links.ApplicationLinkRegistry
import java.util.concurrent.atomic.AtomicInteger

class MeasurementAppMessagingService : FirebaseMessagingService() {

    /**
     * Each container lookup here is a Lazy in LazyThreadSafetyMode.NONE mode. Nothing is resolved
     * until .value is first read, and that first read takes no lock. In this class the only read,
     * of messageHandler, happens inside performOnMain.
     */
    internal val messageHandler: Lazy<Logger> = inject(CommonDependency.LOGGER, mode = LazyThreadSafetyMode.NONE)
    internal val appConfiguration: Lazy<AppConfiguration> = inject(CommonDependency.APP_CONFIGURATION, mode = LazyThreadSafetyMode.NONE)
    internal val measurementKit: Lazy<ManagedRuntime<MeasurementKit>> = inject(CommonDependency.MEASUREMENT_KIT, mode = LazyThreadSafetyMode.NONE)
    internal val configurationContainer: Lazy<ConfigurationHolder> = inject(CommonDependency.CONFIGURATION_CONTAINER, mode = LazyThreadSafetyMode.NONE)
    internal val stringRepository: Lazy<Localizer> = inject(CommonDependency.STRING_REPOSITORY, mode = LazyThreadSafetyMode.NONE)
    internal val linkRegistry: Lazy<ApplicationLinkRegistry> = inject(CommonDependency.APPLICATION_LINK_REGISTRY, mode = LazyThreadSafetyMode.NONE)
    private val soundPlayer: Lazy<CallingCodeListener> = inject(CommonDependency.SOUND_PLAYER, mode = LazyThreadSafetyMode.NONE)
    /**
     * Starts at 1 and is atomic, so increments made from different threads each get their own
     * value.
     */
    internal val notificationIdCounter = AtomicInteger(1)
    internal val notificationChannel: Lazy<NotificationChannelHelper> = inject(AppDependency.ImportantNotificationChannel, mode = LazyThreadSafetyMode.NONE)
    /**
     * Returns the private soundPlayer Lazy itself, so both names share one lookup and one
     * instance.
     */
    internal val callingCodeListener: Lazy<CallingCodeListener>
        get() = soundPlayer

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Only the sender is logged, under the NETWORK category; the payload itself goes to the
        // handler below.
        performOnMain { messageHandler.value.logWithCategory(StreamLogger.LogCategory.NETWORK, "MeasurementAppMessagingService", "handle messageFrom : ${remoteMessage.from}") }
        // An "alert" message shows an alert; any other refreshes the kit and opens its url.
        performOnMain { MessageEvent(1, this, remoteMessage).invoke() }
    }

    override fun onNewToken(token: String) {
        // Only the fact of a refresh is logged, never the token value.
        performOnMain { messageHandler.value.logWithCategory(StreamLogger.LogCategory.DEBUG, "MeasurementAppMessagingService", "Refreshed token") }
        // The new token is registered with the backend through the kit.
        performOnMain { VoidCallback(this, 1, token).invoke() }
    }
}
