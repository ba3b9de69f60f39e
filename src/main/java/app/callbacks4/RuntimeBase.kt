/*
 * Builds a runtime from module descriptors: their dependencies plus two built-in storage providers
 * become providers, their listeners plus a message dispatcher become plugins, and their services
 * are run once the runtime starts. Construction creates and configures the non-stateful providers,
 * then the single stateful provider that supplies the initial state, then attaches the plugins.
 * start() hands off to that provider; its callback sets running, activates plugins whose
 * dependencies are present, runs services and attaches to the platform. Platform lifecycle
 * callbacks and messages then flow to lifecycle listeners and running plugins. Permission
 * requests, topic values and cancelable tasks are shared state held here.
 */
package app.callbacks4

import app.core2.CoroutineCondition
import app.core2.CoroutineLauncher
import app.core2.Result
import app.core2.SuspendingCondition
import app.core2.getOrThrow
import app.core2.requireMainThread
import app.logging.AccountEvent
import app.logging.ActivityState
import app.logging.Availability
import app.logging.BackgroundTaskOptions
import app.logging.BackgroundTaskType
import app.logging.LanviBexLogger
import app.logging.IntentReceiver
import app.logging.PermissionState
import app.logging.PlaybackListener
import app.logging.PlayerSession
import app.logging.PowerState
import lanvibex.cache.ClassMap
import lanvibex.cache.Feature
import lanvibex.cache.KeyedRegistry
import lanvibex.cache.ThreadHolder
import app.messaging2.PersistentMessageStorageProvider
import app.messaging2.ProviderHost
import app.messaging2.ProviderListener
import app.messaging2.StatefulHost
import app.messaging2.StatefulProvider
import app.callback.Service2
import background.AnalyticsModule
import background.ConfigBlock
import background.DurationPair
import background.MessageDispatcher
import background.MessageListener
import background.Plugin
import background.PluginRuntime
import background.ResponderListener
import kotlin.properties.Delegates
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexException
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexMessageBus
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.foundation.platform.AndroidPlatformContext
import org.lanvibex.foundation.platform.PlatformIntent
import org.lanvibex.foundation.platform.Permission as PlatformPermission
import org.lanvibex.foundation.provider.LanviBexMessageSerializationProviderImpl

/**
 * S is the concrete state type; stateClass must equal the stateful provider's stateClass(), or
 * construction throws.
 */
class RuntimeBase<S : ConnectionState>(
    modules: ArrayList<ModuleDescriptor<S>>,
    platformContext: AndroidPlatformContext,
    configuration: Map<String, String>,
    verbose: Boolean,
    stateClass: KClass<S>
) : ManagedRuntime<S>, PlaybackListener, ProviderHost, StateReplacedHandler {
    companion object {
        /**
         * Used both as the first delay and as the repeat interval of the background refresh task
         * that start() schedules, so the first scheduled fetch comes one hour after start and then
         * hourly.
         */
        val DEFAULT_TIMEOUT: Duration = 1.hours

        /**
         * Gives the class's qualified name, or the class's toString() when qualifiedName is null,
         * as it is for local and anonymous classes; dispatchMessage uses it in its error messages.
         */
        fun messageName(value: Any): String {
            val name = value::class.qualifiedName ?: value::class.toString()
            return name ?: throw AssertionError("Could not determine qualifiedName for: $value.")
        }

        /**
         * Called from init on every provider, plugin and service before it is used.
         */
        fun requireName(value: Any) {
            val qualifiedName = value::class.qualifiedName
            if ((qualifiedName ?: value::class.toString()) == null) {
                throw LanviBexException("Could not determine name for $value")
            }
        }
    }

    /**
     * True from the moment start() hands off to the runtime provider until that provider's
     * callback finishes, so overlapping start() calls do not start the provider twice.
     */
    var startRequested = false

    val platformContext: AndroidPlatformContext = platformContext
    val verbose: Boolean = verbose
    val stateClass: KClass<S> = stateClass
    /**
     * The last entry of providers, after the module dependencies and lifecycleProvider.
     */
    internal val systemProvider = LanviBexMessageSerializationProviderImpl()
    /**
     * Also appended as the last plugin; postMessage schedules messages through it.
     */
    val messenger = MessageDispatcher<S>()
    val lifecycleProvider = PersistentMessageStorageProvider()

    /**
     * A main-dispatcher scope with a supervisor job, so one failing child does not cancel its
     * siblings; every coroutine launched here uses it.
     */
    override val scope: CoroutineScope = MainScope()

    /**
     * startPendingPlugins activates a plugin only when every name from its requiredDependencies()
     * is in this registry.
     */
    val providerCache = KeyedRegistry<String>()
    val lifecycleListeners = KeyedRegistry<ListenerWrapper>()
    val messageListeners = KeyedRegistry<MessageListenerRegistration>()

    /**
     * Order matters: module dependencies in module order, then lifecycleProvider, then
     * systemProvider. getProvider returns the first entry that is an instance of the requested
     * class.
     */
    val providers: List<ProviderEntry> =
        (modules.flatMap { it.dependencies } + listOf(lifecycleProvider, systemProvider)).map { ProviderEntry(it) }
    /**
     * Memoizes getProvider lookups from requested class to provider entry, so the providers list
     * is scanned once per class.
     */
    val providerCacheMap = ClassMap<KClass<*>, ProviderEntry>()
    /**
     * Module listeners in module order, with messenger last; dispatch, lifecycle forwarding and
     * error reporting all follow this order.
     */
    val plugins: List<Plugin<S>> = modules.flatMap { it.listeners } + listOf(messenger)
    /**
     * Keyed by plugin class, not by instance: two plugins of the same class count as running as
     * soon as one of them starts.
     */
    val startedPlugins = KeyedRegistry<KClass<*>>()
    val services: List<Service2<S>> = modules.flatMap { it.services }
    /**
     * Every live topic subscription; publish scans all of them and keeps those whose topic is
     * equal to the published one.
     */
    val subscriptions = KeyedRegistry<TopicSubscription<*>>()
    var activityState: ActivityState = ActivityState.Background
    /**
     * Serializers modules are folded left: with three modules a, b and c this is (a + b) + c. No
     * modules falls back to an empty one.
     */
    val combinedPolicy: SerializersModule =
        modules.map { it.serializersModule }.reduceOrNull { acc, module -> acc + module }
            ?: EmptySerializersModule()
    /**
     * Interactions created by observeConfig.
     */
    val activeInteractions = LinkedHashSet<Interaction>()

    /**
     * Set true inside the provider callback in start(); checkRunning and runWhenReady read it.
     */
    var running: Boolean by BooleanPropertyObserver(this)
        internal set

    /**
     * Receivers asked by onEvent; emptied when the stateful provider's initial state is installed.
     */
    val pendingIntents = KeyedRegistry<IntentReceiver>()
    /**
     * Last value published per topic, used for replay in subscribe; cancelAllTasks clears it.
     */
    val lastPublished = LinkedHashMap<TypedSource<*>, Any>()
    /**
     * Tasks handed out by lookup; a task counts as active while it is still in this set.
     */
    val cancelables = LinkedHashSet<CancelableTask>()
    val uuidCondition = SuspendingCondition<UUID>()
    /**
     * Used by waitForFeaturePermissionsToBeResolved to wait until no permission request is current
     * or queued.
     */
    val startWaiters: CoroutineCondition<Unit> = CoroutineCondition(scope, Unit)
    /**
     * Used by runWhenReady to defer blocks until running turns true.
     */
    val readyWaiters: CoroutineCondition<Unit> = CoroutineCondition(scope, Unit)

    /**
     * The queued request whose answer is pending; flushPermissionRequests starts the next queued
     * one only while this is null.
     */
    var currentPermissionRequest: PermissionRequest? by StatePropertyObserver(this)

    /**
     * First-in, first-out: flushPermissionRequests takes from the front, one request per answer.
     */
    val permissionQueue = ArrayDeque<PermissionRequest>()

    /**
     * Starts as the constructor's configuration and is replaced by updateConfiguration; the
     * delegate sees each assignment.
     */
    private var _configuration: Map<String, String> by ConfigurationObserver(configuration, this)

    /**
     * Each assignment, the first one from null included, goes through stateReplaced; for the first
     * one oldValue is null, so no listener or plugin is notified.
     */
    private var _state: ConnectionState? by Delegates.observable(null) { _, oldValue, newValue ->
        stateReplaced(oldValue, newValue)
    }

    /**
     * Acts only when both states are present and unequal. An active new state cancels all tasks,
     * replay values and permission requests; a new state that is neither active nor paused flushes
     * the permission queue; a paused one does neither. Then every lifecycle listener gets
     * onValueChanged and every analytics plugin gets onStateChanged. Assigning an equal state does
     * nothing, and a null new state throws.
     */
    override fun stateReplaced(oldState: ConnectionState?, newState: ConnectionState?) {
        val runtime = this as RuntimeBase<ConnectionState>
        if (newState != null) {
            val statesDiffer = oldState != null && oldState != newState
            if (statesDiffer) {
                if (newState.isActive) runtime.cancelAllTasks() else if (!newState.isPaused) runtime.flushPermissionRequests()
                runtime.lifecycleListeners.forEach { wrapper ->
                    wrapper.onValueChanged(runtime, oldState!!, newState)
                }
                // Not filtered by isRunningPlugin, so analytics plugins that have not been
                // activated are told as well.
                runtime.plugins
                    .asSequence()
                    .mapNotNull { it as? AnalyticsModule }
                    .forEach { analytics ->
                        analytics.onStateChanged(oldState!!, newState)
                    }
            }
        } else {
            throw AssertionError("Expected newValue to be not null")
        }
    }

    /**
     * Set in init from the stateful provider; start() calls startRuntime on it.
     */
    lateinit var runtimeProvider: StatefulProvider<S>

    /**
     * The handle returned by platformContext.attach in start().
     */
    private var platformAttachment: Removable? = null

    /**
     * Must run on the main thread; the check throws otherwise.
     */
    init {
        requireMainThread(
            ThreadHolder(Thread.currentThread()),
            "LanviBexRuntimeBase.init()"
        )
        // Classes of providers created so far: a second provider of an already created class is
        // skipped, and its entry keeps initialized = false.
        val initialized = LinkedHashSet<KClass<*>>()
        val statefulProviders = providers.filter { it.provider is StatefulProvider<*> }
        // At least one stateful provider is required; with none, construction fails here.
        if (statefulProviders.isEmpty()) {
            throw IllegalStateException("No runtime provider found")
        }
        val otherProviders = providers.filter { it.provider !is StatefulProvider<*> }
        // Non-stateful providers are created and configured before the stateful one, each with
        // onCreate first and then onConfiguration with the constructor's configuration.
        for (entry in otherProviders) {
            val provider = entry.provider
            if (!initialized.contains(provider.javaClass.kotlin)) {
                requireName(provider)
                provider.onCreate(ProviderContext(provider))
                provider.onConfiguration(configuration)
                entry.initialized = true
                initialized.add(provider.javaClass.kotlin)
            }
        }
        for (entry in statefulProviders) {
            val rt = entry.provider as StatefulProvider<S>
            requireName(rt)
            // The first stateful provider sets _state, so a second one reaches this check and
            // throws.
            if (_state != null) {
                throw IllegalStateException("More than one RuntimeProvider configured")
            }
            // The exact KClass must match; a provider for a subtype or supertype of S is rejected.
            if (stateClass != rt.stateClass()) {
                throw LanviBexException("The supplied RuntimeProvider does not have the correct stateClass")
            }
            rt.attach(RuntimeProviderContext(rt))
            rt.onConfiguration(configuration)
            entry.initialized = true
            // Goes through the observable delegate; with null as the old value stateReplaced
            // notifies nobody.
            _state = rt.initialState()
            if (_state == null) {
                throw IllegalStateException("IntentReceivers are only valid after RuntimeProvider is fully initialized")
            }
            pendingIntents.clear()
            runtimeProvider = rt
        }

        for (plugin in plugins) {
            requireName(plugin)
        }
        // Attach and configure every plugin whose class is not yet in startedPlugins; activation
        // itself happens later in startPendingPlugins.
        plugins.asSequence().filter { !isRunningPlugin(it) }.forEach { plugin ->
            plugin.attach(PluginContext(plugin))
            plugin.onConfiguration(configuration)
        }
        for (service in services) {
            requireName(service)
        }
    }

    /**
     * Running plugins that listen for this message class hear onMessage first, then registered
     * listeners, then exactly one responder is asked, and onMessageResult goes to the same two
     * groups with the outcome. A failure is captured as a Result so onMessageResult still runs,
     * and it is rethrown only after every listener has seen it.
     */
    internal suspend fun CoroutineScope.dispatchMessage(message: LanviBexMessage<*>): Any? {
        // Running plugins that listen for this message class hear onMessage.
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { plugin ->
            val listener = if ((plugin as? MessageListener)?.getMessageType()?.isInstance(message) == true) {
                plugin as MessageListener
            } else {
                null
            }
            listener?.onMessage(message)
        }
        // Registered message listeners for this message class hear it next, after the plugins.
        messageListeners.asSequence().filter { it.getMessageType().isInstance(message) }.forEach(MessageForwardMapper(message))
        val result: Result<Any> = try {
            var response: Any? = null
            // If the scope is already cancelled, no responder is asked; the cancellation becomes a
            // failure result that the onMessageResult listeners still see.
            ensureActive()
            for (plugin in plugins.asSequence().filter { isRunningPlugin(it) }) {
                val responder =
                    if ((plugin as? ResponderListener<*, *>)?.messageClass?.isInstance(message) == true) {
                        plugin as ResponderListener<LanviBexMessage<*>, Any?>
                    } else {
                        null
                    }
                if (responder == null) {
                    continue
                }
                // A second responder is caught only after an earlier one answered non-null. If
                // responder A returns null and B returns x, the result is x; if A returns x, the
                // exception is thrown before B is asked.
                if (response != null) {
                    throw LanviBexException("Multiple responders found for ${messageName(message)}.")
                }
                response = responder.onMessage(message)
            }
            // Zero matching responders, or only null answers, ends here as a failure, which the
            // onMessageResult listeners still receive.
            if (response == null) {
                throw LanviBexException("No responder found for ${messageName(message)}.")
            }
            Result.Success(response)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { plugin ->
            val listener = if ((plugin as? MessageListener)?.getMessageType()?.isInstance(message) == true) {
                plugin as MessageListener
            } else {
                null
            }
            listener?.onMessageResult(message, result)
        }
        messageListeners.asSequence().filter { it.getMessageType().isInstance(message) }.forEach { registration ->
            registration.onMessageResult(message, result)
        }
        // Hands back the response, or rethrows the captured failure once every listener has seen
        // it.
        return result.getOrThrow()
    }

    /**
     * Fire and forget: the message is scheduled with the given options through the messenger
     * plugin instead of being dispatched here.
     */
    override fun <R, T : LanviBexMessage<out R>> postMessage(message: T, options: LanviBexScheduleOptions) {
        checkRunning()
        message.isInternalMessage()
        messenger.schedule(message, options)
    }

    /**
     * Only running plugins get onDispose; lifecycle listeners are not told.
     */
    override fun onDestroy() {
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onDispose() }
    }

    /**
     * Dispatches on the main thread; a failure is reported to the runtime and rethrown (see
     * sendMessage in MessageSendCoroutine).
     */
    override suspend fun sendMessage(message: LanviBexMessage<*>): Any? {
        checkRunning()
        message.isInternalMessage()
        message::class.simpleName
        // The helper gets this runtime and the scope of the platform-context block.
        return platformContext.runInPlatformContext { sendMessage(this@RuntimeBase as RuntimeBase<ConnectionState>, this, message) }
    }

    /**
     * Launched on the main scope. Any throwable from sendMessage, cancellation and the not-running
     * check included, reaches the callback as a failure result instead of being thrown.
     */
    override fun <R, T : LanviBexMessage<out R>> requestAsync(message: T, callback: (Result<R>) -> Unit) {
        checkRunning()
        CoroutineLauncher.launch(scope) {
            val result: Result<R> = try {
                Result.Success(sendMessage(message) as R)
            } catch (e: Throwable) {
                Result.failure(e)
            }
            result.getOrNull()
            callback(result)
        }
    }

    /**
     * Needs no running runtime; remove() on the returned registration takes the listener off
     * again.
     */
    override fun addMessageListener(listener: MessageListener): Removable {
        val registration = MessageListenerRegistration(listener)
        messageListeners.add(registration)
        return registration
    }

    /**
     * Blocks the calling thread until sendMessage answers or throws; the answer is cast to R
     * without a check.
     */
    override fun <R, T : LanviBexMessage<out R>> sendBlocking(message: T): R {
        checkRunning()
        return runBlocking { sendMessage(message) } as R
    }

    /**
     * Waits on startWaiters until no request is current or queued. Then it pauses for one second
     * and checks again, and restarts the whole wait if a request came in meanwhile.
     */
    override fun waitForFeaturePermissionsToBeResolved(completion: () -> Unit) {
        checkRunning()
        startWaiters.wait({ currentPermissionRequest == null && permissionQueue.isEmpty() }) {
            CoroutineLauncher.launch(scope) {
                delay(1000L)
                // Re-check after a short pause, a new request may have been queued meanwhile.
                val pending = currentPermissionRequest != null || permissionQueue.isNotEmpty()
                if (pending) {
                    waitForFeaturePermissionsToBeResolved(completion)
                } else {
                    completion()
                }
            }
        }
    }

    fun cancelPermissionRequests() {
        // Take a snapshot and clear the queue first, so requests that a completion queues while
        // this runs stay queued and are not cancelled in this pass.
        val pending = permissionQueue.toList()
        permissionQueue.clear()
        // The current request is answered first, then each queued one in order, all with
        // Undetermined; the current request is cleared only after all of them.
        currentPermissionRequest?.let { request ->
            request.completion(request.permissionType, PermissionState.Undetermined)
        }
        for (request in pending) {
            request.completion(request.permissionType, PermissionState.Undetermined)
        }
        currentPermissionRequest = null
    }

    /**
     * Does nothing while a request is pending or when the queue is empty. With queue [A, B], A is
     * asked; its answer clears the current request, runs A's completion and flushes again, which
     * asks B.
     */
    fun flushPermissionRequests() {
        if (currentPermissionRequest == null) {
            val request = permissionQueue.removeFirstOrNull() ?: return
            // Runs only when there is a request to start; flushing from another thread then
            // throws.
            requireMainThread(
                ThreadHolder(Thread.currentThread()),
                "requirePermission wait completion"
            )
            currentPermissionRequest = request
            val pendingCompletion = request.completion
            val feature = request.feature
            val onResult: (PlatformPermission, PermissionState) -> Unit = { permission, state ->
                currentPermissionRequest = null
                pendingCompletion(permission, state)
            }
            val onFinished: () -> Unit = { flushPermissionRequests() }
            val permissionType = request.permissionType
            val callback: (PermissionState) -> Unit = { state ->
                onResult(permissionType, state)
                onFinished()
            }
            askPermission(permissionType, feature, callback)
        }
    }

    /**
     * Asks for [permission]. While it is not granted, the lifecycle listeners come first: the
     * first one whose checkPermission returns true (for instance to explain the permission in a
     * dialog) answers instead, otherwise the platform asks the user.
     */
    private fun askPermission(permission: PlatformPermission, feature: Feature, callback: (PermissionState) -> Unit) {
        val state = platformContext.getPermissionState(permission)
        // An already granted permission skips the listeners and still goes to the platform request
        // below.
        if (state != PermissionState.Granted) {
            for (listener in lifecycleListeners) {
                if (listener.checkPermission(permission, state, feature, callback)) {
                    return
                }
            }
        }
        platformContext.requestPermission(permission, callback)
    }

    /**
     * A class with no matching provider throws; a match whose provider was not created in init
     * throws too, even if it is already cached.
     */
    fun <T : ProviderListener> getProvider(providerClass: KClass<out T>): T {
        var entry = providerCacheMap[providerClass]
        if (entry == null) {
            entry = providers.firstOrNull { providerClass.isInstance(it.provider) }
                ?: throw LanviBexException("Provider not found for $providerClass")
            providerCacheMap[providerClass] = entry
        }
        if (!entry.initialized) {
            throw LanviBexException(
                "Provider for providerClass $providerClass is only available after onCreate() has been called"
            )
        }
        return entry.provider as T
    }

    /**
     * Running means the plugin's class was put into startedPlugins by startPendingPlugins.
     */
    fun isRunningPlugin(plugin: Plugin<S>): Boolean {
        val key = plugin.javaClass.kotlin
        return startedPlugins.contains(key)
    }

    /**
     * Running plugins are asked in order; the first whose onError returns true takes the error and
     * the lifecycle listeners are not told. Otherwise every lifecycle listener gets onFailure.
     */
    fun reportError(error: Throwable) {
        LanviBexLogger.BEAT_KIT.error { "RuntimeBase: reportError($error)" }
        for (plugin in plugins.asSequence().filter { isRunningPlugin(it) }) {
            if (plugin.onError(error)) {
                return
            }
        }
        for (listener in lifecycleListeners) {
            listener.onFailure(this, error)
        }
    }

    /**
     * A plugin with no required dependencies always qualifies, since containsAll on an empty set
     * is true.
     */
    fun startPendingPlugins() {
        plugins.asSequence().filter { plugin ->
            !isRunningPlugin(plugin) && providerCache.containsAll(setOf(*plugin.requiredDependencies()))
        }.forEach { plugin ->
            startedPlugins.add(plugin.javaClass.kotlin)
            plugin.activate()
        }
    }

    /**
     * Leaves currentPermissionRequest and the queue untouched, so it can run alongside a queued
     * request that is being asked.
     */
    fun requestPermission(
        permissionType: PlatformPermission,
        feature: Feature,
        completion: (PlatformPermission, PermissionState) -> Unit
    ) {
        checkRunning()
        // This asks at once without going through permissionQueue. Once it is answered, anything
        // queued meanwhile is flushed.
        val onFinished: () -> Unit = { flushPermissionRequests() }
        val callback: (PermissionState) -> Unit = { state ->
            completion(permissionType, state)
            onFinished()
        }
        askPermission(permissionType, feature, callback)
    }

    /**
     * Most public entry points call this first; before start's provider callback it throws.
     */
    fun checkRunning() {
        if (!running) {
            throw IllegalStateException("LanviBex is not running. Please call start() first")
        }
    }

    fun cancelAllTasks() {
        // Iterates over a copy: cancel() can remove the task from cancelables at once when called
        // on the main thread.
        for (task in cancelables.toList()) {
            task.cancel()
        }
        // Drops all replay values, so later subscribers with replay get nothing until a new
        // publish.
        lastPublished.clear()
        cancelPermissionRequests()
    }

    /**
     * Only the configuration keys are logged; any reaction to the change comes from the property's
     * delegate.
     */
    fun updateConfiguration(configuration: Map<String, String>) {
        LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: updateConfiguration(${configuration.keys})" }
        _configuration = configuration
    }

    /**
     * Marks the app visible but not in front. Lifecycle listeners are told before running plugins,
     * the same order as the other platform callbacks below.
     */
    override fun onStart() {
        LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: onStart()" }
        checkRunning()
        activityState = ActivityState.Inactive
        for (listener in lifecycleListeners) {
            listener.onStart()
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onStart() }
    }

    override fun onAvailabilityChanged(availability: Availability) {
        LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: onAvailabilityChanged($availability)" }
        checkRunning()
        for (listener in lifecycleListeners) {
            listener.onEvent(availability)
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onAvailabilityChanged(availability) }
    }

    /**
     * Each lifecycle listener receives the event through onError, and each running plugin through
     * onLevelChanged.
     */
    override fun onLevelChanged(level: AccountEvent) {
        LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: onLevelChanged($level)" }
        checkRunning()
        for (listener in lifecycleListeners) {
            listener.onError(level)
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onLevelChanged(level) }
    }

    /**
     * A second call while a start is still pending returns without ever calling its completion.
     * running turns true only in the provider's callback, which then starts the plugins and
     * services, attaches the runtime to the platform and has the platform wake the app for
     * background fetches.
     */
    override fun start(completion: () -> Unit) {
        if (!running && !startRequested) {
            startRequested = true
            // The runtime provider decides when the callback below runs; until then running stays
            // false and startRequested stays true.
            runtimeProvider.startRuntime {
                try {
                    running = true
                    startPendingPlugins()
                    services.forEach { it.run() }
                    platformAttachment = platformContext.attach(this)
                    // A repeating refresh task: first run after DEFAULT_TIMEOUT and then every
                    // DEFAULT_TIMEOUT, each run a background fetch.
                    platformContext.schedule(
                        BackgroundTaskOptions(
                            type = BackgroundTaskType.Refresh,
                            initialDelay = DEFAULT_TIMEOUT,
                            repeatInterval = DEFAULT_TIMEOUT,
                        ),
                    ) { StartCoroutine(this@RuntimeBase).run() }
                    // One background fetch also starts right away, without waiting for the first
                    // scheduled run.
                    CoroutineLauncher.launch(scope) { StartCoroutine(this@RuntimeBase).run() }
                    completion()
                } finally {
                    // Reset even when a startup step throws; running then stays true.
                    startRequested = false
                }
            }
            return
        }
        // When already running, the completion runs at once on the caller's thread.
        if (running) completion()
    }

    /**
     * A background fetch: the running plugins are told, then the fetch keeps running for 15
     * seconds so their work can proceed while the platform keeps the app awake.
     */
    class StartCoroutine(private val runtime: RuntimeBase<*>) {
        suspend fun run() {
            // Main.immediate runs the fetch at once when already on the main thread, so the
            // plugins' onBackgroundFetch runs on the main thread.
            withContext(Dispatchers.Main.immediate) {
                LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: initial background fetch started" }
                runtime.performBackgroundFetch()
                delay(15.seconds)
                LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: initial background fetch finished" }
            }
        }
    }

    /**
     * Back to Background, which makes the next onResume run onStart first.
     */
    override fun onStop() {
        LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: onStop()" }
        checkRunning()
        activityState = ActivityState.Background
        for (listener in lifecycleListeners) {
            listener.onStop()
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onStop() }
    }

    override fun onStateChanged(state: PowerState) {
        LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: onStateChanged($state)" }
        checkRunning()
        for (listener in lifecycleListeners) {
            listener.onState(state)
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onStateChanged(state) }
    }

    override val scheduler: PlayerSession
        get() = platformContext

    override val configuration: Map<String, String>
        get() = _configuration

    /**
     * Throws until the stateful provider has set a state; the cast to S is unchecked.
     */
    override val state: S
        get() {
            val value = _state
                ?: throw LanviBexException("State is only valid after RuntimeProvider is fully initialized")
            return value as S
        }

    override fun onResume() {
        LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: onResume()" }
        checkRunning()
        // Coming straight from the background, onStart runs first, so listeners and plugins see
        // Background, Inactive, Active in that order.
        if (activityState == ActivityState.Background) {
            onStart()
        }
        activityState = ActivityState.Active
        for (listener in lifecycleListeners) {
            listener.onResume()
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onResume() }
    }

    override fun onPause() {
        LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: onPause()" }
        checkRunning()
        activityState = ActivityState.Inactive
        for (listener in lifecycleListeners) {
            listener.onPause()
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onPause() }
    }

    /**
     * Only running plugins get onTerminate; lifecycle listeners are not told.
     */
    override fun onFinish() {
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onTerminate() }
    }

    /**
     * The text is passed to lifecycle listeners and running plugins through their onMessage.
     */
    override fun onError(message: String?) {
        LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: onMessage()" }
        checkRunning()
        for (listener in lifecycleListeners) {
            listener.onMessage(message)
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onMessage(message) }
    }

    /**
     * The subscription is registered before any replay, and replay happens only when a non-null
     * stored value is an instance of the topic's type.
     */
    override fun <T> subscribe(topic: TypedSource<T>, replay: Boolean, subscriber: ValueConsumer<T>): TopicSubscription<T> {
        val subscription = TopicSubscription(topic, subscriber)
        subscriptions.add(subscription)
        if (replay) {
            val last = lastPublished[topic]
            if (last != null && topic.type.isInstance(last)) {
                subscriber.accept(last as T)
            }
        }
        return subscription
    }

    override fun onEvent(intent: PlatformIntent) {
        checkRunning()
        if (_state == null) {
            throw IllegalStateException("IntentReceivers are only valid after RuntimeProvider is fully initialized")
        }
        var handled = false
        // handled is on the right of ||, so every receiver is asked even after one of them has
        // handled the intent.
        for (receiver in pendingIntents) {
            handled = receiver.handlesIntent(intent) || handled
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onIntent(intent) }
        // A background fetch runs only when no receiver handled the intent. The intent's completion is
        // called in both cases.
        if (!handled) {
            performBackgroundFetch()
        }
        intent.completion?.invoke()
    }

    override fun onLowMemory() {
        LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: onLowMemory()" }
        checkRunning()
        for (listener in lifecycleListeners) {
            listener.onLowMemory()
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onLowMemory() }
    }

    /**
     * Only running plugins take part; nothing is sent to lifecycle listeners.
     */
    fun performBackgroundFetch() {
        LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: performBackgroundFetch()" }
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onBackgroundFetch() }
    }

    /**
     * Before running, the block waits on readyWaiters until running is true.
     */
    override fun runWhenReady(block: () -> Unit) {
        if (running) {
            block()
        } else {
            readyWaiters.wait({ running }, { block() })
        }
    }

    override fun <T : ProviderListener> resolve(type: KClass<out T>): T {
        return getProvider(type)
    }

    /**
     * Tells every lifecycle listener and running plugin that [feature] was switched on or off.
     */
    override fun registerComponent(feature: Feature, enabled: Boolean) {
        LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: updateFeature($feature, $enabled)" }
        checkRunning()
        for (listener in lifecycleListeners) {
            listener.onFeatureChanged(feature, enabled)
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.forEach { it.onFeatureChanged(feature, enabled) }
    }

    override fun fail(error: Throwable) {
        reportError(error)
    }

    /**
     * The returned wrapper delegates every call to the listener; its remove() detaches it from
     * lifecycleListeners.
     */
    override fun bind(listener: LifecycleListener<S>): ListenerWrapper {
        LanviBexLogger.BEAT_KIT.debug { "RuntimeBase: addLifecycleListener($listener)" }
        val wrapper = ListenerWrapper(listener)
        lifecycleListeners.add(wrapper)
        return wrapper
    }

    /**
     * Each call creates a new task with a fresh UUID, so two lookups with the same name give two
     * separate tasks.
     */
    override fun lookup(name: String): CancelableTask {
        val task = CancelableTask(name)
        cancelables.add(task)
        return task
    }

    /**
     * Delegates every lifecycle call to the wrapped listener; removing the wrapper is how a
     * listener detaches.
     */
    inner class ListenerWrapper(
        val listener: LifecycleListener<S>
    ) : Removable, LifecycleListener<S> by listener {

        override fun remove() {
            lifecycleListeners.remove(this)
        }
    }

    inner class MessageListenerRegistration(
        val listener: MessageListener
    ) : Removable, MessageListener by listener {

        override fun remove() {
            messageListeners.remove(this)
        }
    }

    /**
     * One queued ask for a single platform permission; completion gets the permission back
     * together with its resulting state.
     */
    class PermissionRequest(
        val feature: Feature,
        val permissionType: PlatformPermission,
        val completion: (PlatformPermission, PermissionState) -> Unit
    )

    /**
     * The handle a plugin gets in attach: it forwards to this runtime and adds publishing,
     * multi-permission requests, jobs and configuration-driven work for that one plugin.
     */
    inner class PluginContext(val plugin: Plugin<S>) : LanviBexMessageBus, PluginRuntime<S> {
        val runtime: RuntimeBase<S> = this@RuntimeBase

        val platformContext: AndroidPlatformContext
            get() = runtime.platformContext

        fun reportError(error: Throwable) {
            runtime.reportError(error)
        }

        override fun <R, T : LanviBexMessage<out R>> postMessage(message: T, options: LanviBexScheduleOptions) {
            this@RuntimeBase.postMessage(message, options)
        }

        override val scope: CoroutineScope
            get() = runtime.scope

        override suspend fun sendMessage(message: LanviBexMessage<*>): Any? {
            return this@RuntimeBase.sendMessage(message)
        }

        override fun <R, T : LanviBexMessage<out R>> requestAsync(message: T, callback: (Result<R>) -> Unit) {
            this@RuntimeBase.requestAsync(message, callback)
        }

        override fun <R, T : LanviBexMessage<out R>> sendBlocking(message: T): R =
            this@RuntimeBase.sendBlocking(message)

        override fun runWhenReady(block: () -> Unit) {
            this@RuntimeBase.runWhenReady(block)
        }

        override fun registerComponent(component: Feature, validateDependencies: Boolean) {
            this@RuntimeBase.registerComponent(component, validateDependencies)
        }

        override val state: S
            get() = runtime.state

        fun hasPendingPermission(): Boolean = false

        fun isStarted(): Boolean = runtime.isRunningPlugin(plugin)

        /**
         * Current subscribers get the value before it is stored. A subscriber added from inside
         * accept() is not replayed this value.
         */
        fun <T : Any> publish(topic: TypedSource<T>, data: T) {
            val runtime = this@RuntimeBase
            runtime.checkRunning()
            // A value reaches only subscriptions with an equal topic, and only if it is an
            // instance of the topic's type.
            runtime.subscriptions.asSequence()
                .filter { it.topic == topic && topic.type.isInstance(data) }
                .forEach { subscription ->
                    (subscription as TopicSubscription<T>).subscriber.accept(data)
                }
            // Stored even when no subscriber matched, so a later subscribe with replay can deliver
            // it.
            runtime.lastPublished[topic] = data
        }

        fun requestPermissions(
            permissionTypes: Set<PlatformPermission>,
            feature: Feature,
            completion: (Set<PlatformPermission>, PermissionState) -> Unit
        ) {
            // Each requested type adds its platform permissions to one ordered set, so duplicates
            // are asked once. For example, {A, B} expanding to a1, a2, b1 asks a1 now and hands
            // a2, b1 to the chain.
            val platformPermissions = LinkedHashSet<PlatformPermission>()
            for (permissionType in permissionTypes) {
                permissionType.collectInto(platformPermissions)
            }
            val pending = ArrayDeque(platformPermissions)
            val first = pending.removeFirstOrNull()
            if (first != null) {
                // Requests the remaining permissions one after another before reporting back.
                val chain = PermissionChainCompletion(completion, permissionTypes, pending, this, feature)
                runtime.requestPermission(first, feature, chain)
            } else {
                // Nothing to ask: the completion reports Granted at once for all requested types.
                completion(permissionTypes, PermissionState.Granted)
            }
        }

        fun launchJob(
            description: String,
            label: Boolean,
            daemon: Boolean,
            block: suspend CoroutineScope.() -> Unit
        ): Job {
            return PluginJobs.launch(this, description, label, daemon, block)
        }

        override val scheduler: PlayerSession
            get() = runtime.platformContext

        override val configuration: Map<String, String>
            get() = runtime.configuration

        /**
         * The interaction's callback launches block only while this plugin is running, and
         * otherwise removes the handle; handle is assigned after the interaction is built and read
         * when the callback fires.
         */
        fun observeConfig(
            config: ConfigBlock,
            block: suspend CoroutineScope.() -> Unit
        ): InteractionHandle {
            val runtime = runtime
            var handle: InteractionHandle? = null
            val interaction = Interaction(runtime.platformContext, config) {
                if (runtime.isRunningPlugin(plugin)) {
                    CoroutineLauncher.launch(runtime.scope, block = block)
                } else {
                    handle?.remove()
                }
            }
            // Every interaction stays in activeInteractions once added here.
            runtime.activeInteractions.add(interaction)
            if (!interaction.started) {
                interaction.started = true
                interaction.stateObservation = runtime.platformContext.addStateObserver(interaction)
                // The platform's current activity state picks the schedule: the background one
                // while backgrounded, otherwise the foreground one; with a null schedule only the
                // state observer is added.
                val activityState = runtime.platformContext.getState().activityState
                val schedule: DurationPair? = if (activityState == ActivityState.Background) {
                    config.backgroundSchedule
                } else {
                    config.foregroundSchedule
                }
                if (schedule != null) {
                    interaction.schedule(schedule)
                }
            }
            val result = InteractionHandle(interaction, runtime)
            handle = result
            return result
        }

        override fun <T> subscribe(topic: TypedSource<T>, replay: Boolean, subscriber: ValueConsumer<T>): TopicSubscription<T> {
            return this@RuntimeBase.subscribe(topic, replay, subscriber)
        }

        override fun <T : ProviderListener> resolve(type: KClass<out T>): T {
            return runtime.getProvider(type)
        }

        override fun fail(error: Throwable) {
            runtime.reportError(error)
        }

        override fun lookup(name: String): CancelableTask = runtime.lookup(name)

        override fun addMessageListener(listener: MessageListener): Removable =
            throw NullPointerException()
    }

    /**
     * The handle a provider gets in onCreate; every member forwards to this runtime.
     */
    open inner class ProviderContext(val provider: ProviderListener) : ProviderHost {
        val runtime: RuntimeBase<S>
            get() = this@RuntimeBase

        val platformContext: AndroidPlatformContext
            get() = this@RuntimeBase.platformContext

        fun reportError(error: Throwable) {
            this@RuntimeBase.reportError(error)
        }

        override fun <R, T : LanviBexMessage<out R>> postMessage(message: T, options: LanviBexScheduleOptions) {
            this@RuntimeBase.postMessage(message, options)
        }

        override val scope: CoroutineScope
            get() = this@RuntimeBase.scope

        override suspend fun sendMessage(message: LanviBexMessage<*>): Any? {
            return this@RuntimeBase.sendMessage(message)
        }

        override fun <R, T : LanviBexMessage<out R>> requestAsync(message: T, callback: (Result<R>) -> Unit) {
            this@RuntimeBase.requestAsync(message, callback)
        }

        override fun <R, T : LanviBexMessage<out R>> sendBlocking(message: T): R =
            this@RuntimeBase.sendBlocking(message)

        override fun runWhenReady(block: () -> Unit) {
            this@RuntimeBase.runWhenReady(block)
        }

        override fun registerComponent(component: Feature, validateDependencies: Boolean) {
            this@RuntimeBase.registerComponent(component, validateDependencies)
        }

        fun hasPendingPermission(): Boolean = false

        override val scheduler: PlayerSession
            get() = this@RuntimeBase.platformContext

        override val configuration: Map<String, String>
            get() = this@RuntimeBase.configuration

        override fun <T> subscribe(topic: TypedSource<T>, replay: Boolean, subscriber: ValueConsumer<T>): TopicSubscription<T> {
            return this@RuntimeBase.subscribe(topic, replay, subscriber)
        }

        override fun <T : ProviderListener> resolve(type: KClass<out T>): T {
            return this@RuntimeBase.resolve(type)
        }

        override fun fail(error: Throwable) {
            this@RuntimeBase.fail(error)
        }

        override fun lookup(name: String): CancelableTask =
            this@RuntimeBase.lookup(name)

        override fun addMessageListener(listener: MessageListener): Removable =
            throw NullPointerException()
    }

    /**
     * initialized becomes true in init once the provider is created and configured; getProvider
     * refuses entries where it is still false.
     */
    class ProviderEntry(val provider: ProviderListener) {
        var initialized: Boolean = false
    }

    /**
     * Adds state access for the stateful provider; its updateState assigns _state, so
     * stateReplaced runs for each new value.
     */
    inner class RuntimeProviderContext(provider: StatefulProvider<*>) :
        ProviderContext(provider), StatefulHost<S> {

        override val state: S
            get() = this@RuntimeBase.state

        /**
         * Replaces the runtime-wide state that state returns and that onEvent checks for.
         */
        override fun updateState(value: ConnectionState) {
            _state = value
        }
    }

    /**
     * Active while still in cancelables; equality and hash come from the UUID, so set membership
     * is per task.
     */
    inner class CancelableTask(name: String) : ScopedListener {

        val uuid: UUID = UUID()

        /** The job run as this task, if any; cancel() cancels it too. */
        var job: Job? = null

        override val isActive: Boolean
            get() = cancelables.contains(this)

        override fun dispose() = cancel()

        /**
         * The job is cancelled at once, but removal from cancelables goes through a launch on
         * Main.immediate: immediate on the main thread, posted otherwise, so isActive can stay
         * true briefly.
         */
        override fun cancel() {
            job?.cancel()
            CoroutineLauncher.launch(this@RuntimeBase.scope + Dispatchers.Main.immediate) {
                cancelables.remove(this@CancelableTask)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RuntimeBase<*>.CancelableTask) return false
            return uuid == other.uuid
        }

        override fun hashCode(): Int = uuid.hashCode()
    }

    /**
     * Links a topic to one subscriber; remove() stops later deliveries from publish.
     */
    inner class TopicSubscription<T>(
        val topic: TypedSource<T>,
        val subscriber: ValueConsumer<T>
    ) : Removable {
        override fun remove() {
            subscriptions.remove(this)
        }
    }
}
