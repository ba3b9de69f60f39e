package app.shop

import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.attribution.BlueDotExceptions
import app.callbacks4.RuntimeBase
import app.core2.Result
import app.logging.ConnectivityState
import app.logging.Logger2
import app.logging.NotificationChannelHelper
import app.location.GeoTriggerStarter
import app.location.SessionInfo
import app.location.SessionInfoCallback
import com.taldatix.measurementapp.app.AppDependency
import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.lanralix.service.MeasurementForegroundService
import dialog.AppConfiguration
import java.util.Collections
import java.util.WeakHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.reflect.KClass
import org.koin.core.context.GlobalContext

/*
 * What UiEventHandler kind 1 (starting BlueDot's foreground service once the SDK is initialized)
 * and kind 4 (a suspended step) work with, under the names the table gives them.
 */

/** Gets the outcome of BlueDot's start. */
typealias StartupCallback = (Result<Unit>) -> Unit

/** Forwards an outcome to [callback]; [kind] is not used. */
class ResultRelay(private val kind: Int, private val callback: StartupCallback) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) = callback(result)
}

/** Turns what GeoTriggerStarter reports into an outcome: null is a start, anything else a failure. */
class StartCompletionListener(private val onStarted: (Result<Unit>) -> Unit) : SessionInfoCallback {
    override fun onInfo(sessionInfo: SessionInfo?) {
        if (sessionInfo == null) {
            onStarted(Result.Success(Unit))
        } else {
            onStarted(Result.failure(BlueDotExceptions.fromBlueDotError(sessionInfo, "Could not start geo triggering")))
        }
    }
}

/** The text logged when the start of BlueDot fails ([kind] 2). */
class LogMessage(private val kind: Int, private val error: Throwable) : () -> String {
    override fun invoke(): String = when (kind) {
        else -> "Could not start BlueDot foreground service: $error"
    }
}

/** The app's shared logger. */
internal val Logger2.Companion.main: Logger2 get() = shared

/** The state and services of the kit a provider runs in. */
class ProviderEnvironment(private val context: RuntimeBase<*>.ProviderContext) {
    /** The connectivity and activity state of the app. */
    val state: ConnectivityState get() = context.platformContext.getState()

    /** The application. */
    val platform: Context get() = context.platformContext.application

    /** The kit's provider of [type]. */
    fun resolve(type: KClass<*>): Any = context.resolve(type as KClass<out app.messaging2.ProviderListener>)
}

/** The kit the provider runs in. */
internal fun BlueDotGeoLocationProvider.environment(): ProviderEnvironment = ProviderEnvironment(providerContext)

private val pendingInitializations: MutableMap<BlueDotGeoLocationProvider, Boolean> =
    Collections.synchronizedMap(WeakHashMap())

/** True while the SDK's initialization, started by the provider, has not answered yet. */
internal var BlueDotGeoLocationProvider.initializationPending: Boolean
    get() = pendingInitializations[this] ?: false
    set(value) {
        pendingInitializations[this] = value
    }

/** The app's configuration, which names the app in the notification. */
internal val BlueDotGeoLocationProvider.branding: Lazy<AppConfiguration>
    get() = lazy { GlobalContext.get().get<AppConfiguration>(CommonDependency.APP_CONFIGURATION) }

/** The title of the measurement notification. */
internal fun AppConfiguration.notificationTitle(): String = appName

/** The texts of the measurement notification. */
internal val BlueDotGeoLocationProvider.serviceConfiguration: app.api2.Localizer
    get() = GlobalContext.get().get(CommonDependency.STRING_REPOSITORY)

/** The channel the measurement notification is posted in. */
internal val BlueDotGeoLocationProvider.notificationChannel: Lazy<NotificationChannelHelper>
    get() = lazy { GlobalContext.get().get<NotificationChannelHelper>(AppDependency.MeasurementNotificationChannel) }

/** True when every permission the provider needs is granted. */
internal fun BlueDotGeoLocationProvider.hasRequiredPermissions(): Boolean = hasAllPermissions()

/** Starts geo triggering from [context]; see [GeoTriggerStarter.startGeoTriggering]. */
internal fun GeoTriggerStarter.start(context: Context, listener: SessionInfoCallback) = startGeoTriggering(context, listener)

/** The ongoing notification of the measurement service, as its start intent describes it. */
object ServiceNotifications {
    fun build(channel: NotificationChannelHelper, intent: Intent): Notification = channel.buildNotification {
        val icon = intent.getIntExtra(MeasurementForegroundService.EXTRA_ICON, 0)
        if (icon != 0) setSmallIcon(icon)
        setContentTitle(intent.getStringExtra(MeasurementForegroundService.EXTRA_TITLE))
        intent.getStringExtra(MeasurementForegroundService.EXTRA_TEXT)?.let { setContentText(it) }
        setOngoing(true)
        setOnlyAlertOnce(true)
        setCategory(NotificationCompat.CATEGORY_SERVICE)
    }

    /** The extras of the start intent. */
    enum class Extra {
        /** The id of the ongoing notification: the service's own when the intent names none. */
        NotificationId;

        fun read(intent: Intent): Any = intent.getIntExtra("notificationId", MeasurementForegroundService.NOTIFICATION_ID)
    }
}

/** A suspended step: what it is given goes in, its result comes out (kind 4). */
typealias WorkCoordinator = suspend (Any?) -> Any?

/** What a suspended step is given. */
typealias TaskSpec = Any?

/** Runs suspended steps in the caller's coroutine. */
object WorkSteps {
    /** Runs [step] on [spec] in the coroutine of [continuation]; COROUTINE_SUSPENDED while it waits. */
    @Suppress("UNCHECKED_CAST")
    fun execute(step: WorkCoordinator, spec: TaskSpec, continuation: Continuation<*>): Any? =
        step.startCoroutineUninterceptedOrReturn(spec, continuation as Continuation<Any?>)
}
