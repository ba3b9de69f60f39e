package org.lanvibex.foundation.platform

import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import android.app.Activity
import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import app.callbacks4.Removable
import app.core2.permissionsFor
import app.logging.AccountEvent
import app.logging.ActivityState
import app.logging.Availability
import app.logging.BackgroundTaskOptions
import app.logging.ConnectivityState
import app.logging.LanviBexLogger
import app.logging.PermissionState
import app.logging.PlatformKind
import app.logging.PlaybackListener
import app.logging.PlayerSession
import app.logging.PowerState
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lanvibex.cache.KeyedRegistry
import org.lanvibex.foundation.LanviBexWakeupJobService

/**
 * The Android side of the LanviBex runtime: it follows the app's lifecycle, the network, the
 * battery and the screen, asks the user for permissions through the activity in front, and wakes
 * the app for background work. The runtime attaches itself as a [PlaybackListener] and hears every
 * change; observers added with [addStateObserver] get the whole [ConnectivityState] instead.
 */
class AndroidPlatformContext(
    context: Context,
    val isBackgroundProcessingEnabled: Boolean,
) : PlayerSession {

    @JvmField
    val context: Context = context.applicationContext ?: context

    val application: Application
        get() = context as Application

    /** Listeners of platform events, the runtime among them. */
    val listeners = KeyedRegistry<PlaybackListener>()

    private val stateObservers = KeyedRegistry<(ConnectivityState) -> Unit>()

    val scope: CoroutineScope = MainScope()

    /** The advertising id, once read; null while unknown or when the user limits ad tracking. */
    @Volatile
    var adId: String? = null

    var adIdJob: Job? = null

    private var activityState: ActivityState = ActivityState.Background

    /** Network availability; every change is told to the listeners. */
    var availability: Availability by Delegates.observable(Availability.None) { _, old, new ->
        if (old != new) {
            listeners.forEach { it.onAvailabilityChanged(new) }
            notifyStateObservers()
        }
    }
        internal set

    private var attached = false

    private var resumedActivity: WeakReference<ComponentActivity>? = null

    private val requestCounter = AtomicInteger()

    /** Tasks run on every background wake-up, by task type. */
    private val backgroundTasks = LinkedHashMap<BackgroundTaskOptions, suspend (CoroutineScope) -> Unit>()

    init {
        instance = this
        application.registerActivityLifecycleCallbacks(ActivityTracker())
    }

    // region PlayerSession

    override fun getContext(): Context = context

    /** Whether the screen is on. */
    override fun isReady(): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager?)?.isInteractive ?: false

    override fun getConfig(): PlatformKind = PlatformKind.Android

    /** The advertising id. */
    override fun getTrackName(): String? = adId

    /** Whether the app is a debuggable build. */
    override fun isLooping(): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun isDebug(): Boolean = isLooping()

    /** The app's name. */
    override fun getArtist(): String? =
        runCatching { context.applicationInfo.loadLabel(context.packageManager).toString() }.getOrNull()

    /** The app's version name. */
    override fun getAlbum(): String? =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()

    override fun getState(): ConnectivityState =
        ConnectivityState(availability, powerState(), batteryLevel(), activityState)

    /** The device id (Settings.Secure.ANDROID_ID). */
    override fun getSource(): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    // endregion

    // region State

    fun powerState(): PowerState {
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val plugged = battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0
        return if (plugged != 0) PowerState.Charging else PowerState.Unplugged
    }

    /** Low below 15 percent, the level at which Android reports the battery as low. */
    fun batteryLevel(): AccountEvent {
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        if (level < 0 || scale <= 0) return AccountEvent.Normal
        return if (level * 100 / scale < LOW_BATTERY_PERCENT) AccountEvent.Low else AccountEvent.Normal
    }

    /** The battery level bucket; see [batteryLevel]. */
    fun connectivity(): AccountEvent = batteryLevel()

    private fun currentAvailability(): Availability {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return Availability.None
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return Availability.None
        return availabilityOf(capabilities)
    }

    private fun availabilityOf(capabilities: NetworkCapabilities): Availability = when {
        !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> Availability.None
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> Availability.Wifi
        else -> Availability.Cellular
    }

    /**
     * Observers hear the whole state after each change of network, battery or app activity. The
     * handle removes the observer.
     */
    fun addStateObserver(observer: (ConnectivityState) -> Unit): Removable {
        stateObservers.add(observer)
        return object : Removable {
            override fun remove() {
                stateObservers.remove(observer)
            }
        }
    }

    private fun notifyStateObservers() {
        val state = getState()
        stateObservers.forEach { it(state) }
    }

    /** Reads the network state again and tells the state observers the current state. */
    fun refreshState() {
        availability = currentAvailability()
        notifyStateObservers()
    }

    // endregion

    /**
     * Starts following the platform for [listener] (the runtime): the app lifecycle, the network,
     * the battery and the advertising id. The first call registers the observers; every call adds
     * the listener.
     */
    fun attach(listener: PlaybackListener): Removable {
        listeners.add(listener)
        if (!attached) {
            attached = true
            observeLifecycle()
            observeNetwork()
            observeBattery()
            refreshAdId()
        }
        return object : Removable {
            override fun remove() {
                listeners.remove(listener)
            }
        }
    }

    private fun observeLifecycle() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    activityState = ActivityState.Inactive
                    listeners.forEach { it.onStart() }
                }
                Lifecycle.Event.ON_RESUME -> {
                    activityState = ActivityState.Active
                    // State is read again before onResume, so listeners see current values.
                    availability = currentAvailability()
                    listeners.forEach { it.onResume() }
                }
                Lifecycle.Event.ON_PAUSE -> {
                    activityState = ActivityState.Inactive
                    listeners.forEach { it.onPause() }
                }
                Lifecycle.Event.ON_STOP -> {
                    activityState = ActivityState.Background
                    listeners.forEach { it.onStop() }
                }
                else -> return@LifecycleEventObserver
            }
            notifyStateObservers()
        })
    }

    private fun observeNetwork() {
        availability = currentAvailability()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                val value = availabilityOf(networkCapabilities)
                scope.launch { availability = value }
            }

            override fun onLost(network: Network) {
                scope.launch { availability = Availability.None }
            }
        })
    }

    private fun observeBattery() {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            addAction(Intent.ACTION_BATTERY_LOW)
            addAction(Intent.ACTION_BATTERY_OKAY)
        }
        ContextCompat.registerReceiver(context, object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    Intent.ACTION_POWER_CONNECTED ->
                        listeners.forEach { it.onStateChanged(PowerState.Charging) }
                    Intent.ACTION_POWER_DISCONNECTED ->
                        listeners.forEach { it.onStateChanged(PowerState.Unplugged) }
                    Intent.ACTION_BATTERY_LOW ->
                        listeners.forEach { it.onLevelChanged(AccountEvent.Low) }
                    Intent.ACTION_BATTERY_OKAY ->
                        listeners.forEach { it.onLevelChanged(AccountEvent.Normal) }
                    else -> return
                }
                notifyStateObservers()
            }
        }, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /** Reads the advertising id off the main thread; a limited or zero id counts as none. */
    fun refreshAdId() {
        if (adIdJob != null) return
        adIdJob = scope.launch {
            try {
                adId = withContext(Dispatchers.IO) {
                    try {
                        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                        val id = info.takeUnless { it.isLimitAdTrackingEnabled }?.id
                        if (id != null && id != ZERO_AD_ID) id else null
                    } catch (e: Throwable) {
                        LanviBexLogger.BEAT_KIT.warn { "Could not read the advertising id: $e" }
                        null
                    }
                }
            } finally {
                adIdJob = null
            }
        }
    }

    /**
     * Runs [block] on the runtime's own thread, where the runtime keeps its state; a call made on
     * that thread runs in place. Not the main thread: the app waits for messages from there
     * (sendBlocking), and the handlers' resumptions must not need it.
     */
    suspend fun <T> runInPlatformContext(block: suspend CoroutineScope.() -> T): T =
        if (Thread.currentThread() === runtimeThread) coroutineScope(block) else withContext(runtimeDispatcher, block)

    @Volatile private var runtimeThread: Thread? = null

    private val runtimeDispatcher = java.util.concurrent.Executors.newSingleThreadExecutor { task ->
        Thread(task, "lanvibex-runtime").apply { isDaemon = true; runtimeThread = this }
    }.asCoroutineDispatcher()

    // region Background work

    /**
     * Keeps [task] to run on every background wake-up and has the system wake the app as
     * [options] say: after initialDelay, then every repeatInterval, under its power and network
     * constraints. Does nothing when background processing is off.
     */
    fun schedule(options: BackgroundTaskOptions, task: suspend (CoroutineScope) -> Unit) {
        if (!isBackgroundProcessingEnabled) return
        backgroundTasks[options] = task
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler? ?: return
        val extras = PersistableBundle().apply {
            putString("lanvibex.bundle.TARGET", options.type.name)
            putInt("lanvibex.bundle.ID", options.hashCode())
        }
        val builder = JobInfo.Builder(JOB_ID_BASE + options.type.ordinal, ComponentName(context, LanviBexWakeupJobService::class.java))
            .setExtras(extras)
            .setRequiresCharging(options.requiresExternalPower)
            .setRequiresBatteryNotLow(options.requiresBattery)
            .setRequiredNetworkType(if (options.requiresNetwork) JobInfo.NETWORK_TYPE_ANY else JobInfo.NETWORK_TYPE_NONE)
        val interval = options.repeatInterval
        if (interval != null) {
            builder.setPeriodic(interval.inWholeMilliseconds.coerceAtLeast(JobInfo.getMinPeriodMillis()))
        } else {
            options.initialDelay?.let { builder.setMinimumLatency(it.inWholeMilliseconds) }
        }
        runCatching { scheduler.schedule(builder.build()) }
            .onFailure { LanviBexLogger.BEAT_KIT.warn { "Could not schedule ${options.type}: $it" } }
    }

    /**
     * A wake-up from the system (the job service, the service or a broadcast): the background
     * tasks run and every listener hears the intent, whose completion the runtime then calls.
     */
    fun dispatch(intent: PlatformIntent) {
        for (task in backgroundTasks.values.toList()) {
            scope.launch { task(this) }
        }
        listeners.forEach { it.onEvent(intent) }
    }

    // endregion

    // region Permissions

    /**
     * Granted, Denied, or Undetermined while the user has not been asked yet. Usage access,
     * unrestricted running and ad tracking are settings rather than runtime permissions and are
     * never Undetermined.
     */
    fun getPermissionState(permission: Permission): PermissionState = when (permission) {
        Permission.UsageAccess -> if (hasUsageAccess()) PermissionState.Granted else PermissionState.Denied
        Permission.AdTracking -> if (adId != null) PermissionState.Granted else PermissionState.Denied
        is Permission.Unrestricted -> if (isUnrestricted(permission)) PermissionState.Granted else PermissionState.Denied
        else -> {
            val names = permission.permissionsFor()
            when {
                names.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED } ->
                    PermissionState.Granted
                wasAsked(permission) -> PermissionState.Denied
                else -> PermissionState.Undetermined
            }
        }
    }

    private fun hasUsageAccess(): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager? ?: return false
        @Suppress("DEPRECATION")
        val mode = if (Build.VERSION.SDK_INT >= 29) {
            appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        } else {
            appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        }
        return mode == AppOpsManager.MODE_ALLOWED
    }

    private fun isUnrestricted(permission: Permission.Unrestricted): Boolean {
        val alarms = Permission.Unrestricted.Option.ExactAlarm !in permission.options ||
            Build.VERSION.SDK_INT < 31 ||
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?)?.canScheduleExactAlarms() == true
        val battery = Permission.Unrestricted.Option.BatteryOptimization !in permission.options ||
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager?)
                ?.isIgnoringBatteryOptimizations(context.packageName) == true
        return alarms && battery
    }

    private fun wasAsked(permission: Permission): Boolean =
        preferences().getBoolean(askedKey(permission), false)

    internal fun markAsked(permission: Permission) {
        preferences().edit().putBoolean(askedKey(permission), true).apply()
    }

    private fun preferences() = context.getSharedPreferences("lanvibex.permissions", Context.MODE_PRIVATE)

    private fun askedKey(permission: Permission): String = permission.toString()

    /**
     * Asks the user through the resumed activity and reports the resulting state. Without an
     * activity in front, or when nothing can be asked, [callback] gets the current state at once.
     */
    fun requestPermission(permission: Permission, callback: (PermissionState) -> Unit) {
        val current = getPermissionState(permission)
        val activity = resumedActivity?.get()
        if (current == PermissionState.Granted || activity == null) {
            callback(current)
            return
        }
        val key = "lanvibex.permission.${requestCounter.incrementAndGet()}"
        val registry = activity.activityResultRegistry
        when (permission) {
            Permission.AdTracking -> callback(current)
            Permission.UsageAccess -> openSettings(registry, key, Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), permission, callback)
            is Permission.Unrestricted -> {
                val intent = if (Permission.Unrestricted.Option.ExactAlarm in permission.options &&
                    Build.VERSION.SDK_INT >= 31 &&
                    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?)?.canScheduleExactAlarms() != true
                ) {
                    Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:${context.packageName}"))
                } else {
                    Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                }
                openSettings(registry, key, intent, permission, callback)
            }
            else -> {
                val names = permission.permissionsFor()
                if (names.isEmpty()) {
                    // Nothing to ask on this Android version: it is granted by default.
                    callback(PermissionState.Granted)
                    return
                }
                markAsked(permission)
                var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
                launcher = registry.register(key, ActivityResultContracts.RequestMultiplePermissions()) { result ->
                    launcher?.unregister()
                    // A dismissed dialog comes back empty and leaves the state undetermined.
                    val state = when {
                        result.isEmpty() -> PermissionState.Undetermined
                        result.values.all { it } -> PermissionState.Granted
                        else -> PermissionState.Denied
                    }
                    callback(state)
                }
                launcher.launch(names.toTypedArray())
            }
        }
    }

    private fun openSettings(
        registry: androidx.activity.result.ActivityResultRegistry,
        key: String,
        intent: Intent,
        permission: Permission,
        callback: (PermissionState) -> Unit,
    ) {
        var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
        launcher = registry.register(key, ActivityResultContracts.StartActivityForResult()) {
            launcher?.unregister()
            // The settings screen reports nothing back: the state is read again on return.
            callback(getPermissionState(permission))
        }
        runCatching { launcher.launch(intent) }.onFailure {
            launcher.unregister()
            callback(getPermissionState(permission))
        }
    }

    // endregion

    /** Keeps the resumed activity, the one permission requests are made through. */
    private inner class ActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            if (activity is ComponentActivity) resumedActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            if (resumedActivity?.get() === activity) resumedActivity = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        /** Below this battery percentage the level counts as Low. */
        private const val LOW_BATTERY_PERCENT = 15

        private const val ZERO_AD_ID = "00000000-0000-0000-0000-000000000000"

        /** Job ids of the wake-up jobs, one per task type, below WorkManager's id range. */
        private const val JOB_ID_BASE = 4200

        /** The platform context of the running app, once created. */
        @Volatile
        var instance: AndroidPlatformContext? = null
            private set

        /** See [AndroidPlatformContext.refreshState]. */
        fun refreshState(platform: AndroidPlatformContext) = platform.refreshState()

        /** Sets the network availability of [platform], e.g. None once the network is lost. */
        fun updateAvailability(platform: AndroidPlatformContext, availability: Availability) {
            platform.availability = availability
        }

        /** Same as [updateAvailability]. */
        fun applyAvailability(platform: AndroidPlatformContext, availability: Availability) {
            platform.availability = availability
        }
    }
}

/** The platform the runtime runs on: on Android, the [AndroidPlatformContext]. */
typealias PlatformContext = AndroidPlatformContext
