package app.callbacks4

import app.core2.CoroutineLauncher
import app.core2.EventFlow
import app.core2.Result
import app.core2.SuspendingCondition
import app.core2.getOrThrow
import app.core2.requireMainThread
import app.core2.runSynchronously
import app.logging.ActivityState
import app.logging.Availability
import app.logging.LanviBexLogger
import app.logging.Intent2
import app.logging.IntentReceiver
import app.logging.Level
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
import app.retry.RetryPolicies
import app.retry.RetryPolicy
import app.callback.Service2
import background.ConfigBlock
import background.DurationPair
import background.MessageDispatcher
import background.MessageListener
import background.Plugin
import background.PluginRuntime
import background.ResponderListener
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
import kotlinx.coroutines.withContext
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexException
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexMessageBus
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.foundation.platform.AndroidPlatformContext
import org.lanvibex.foundation.platform.PlatformPermission
import org.lanvibex.foundation.provider.LanviBexMessageSerializationProviderImpl

class RuntimeBase<S : ConnectionState>(
    modules: ArrayList<ModuleDescriptor<S>>,
    platformContext: AndroidPlatformContext,
    configuration: Map<String, String>,
    verbose: Boolean,
    stateClass: KClass<S>
) : ManagedRuntime<S>, PlaybackListener, ProviderHost {
    companion object {
        val DEFAULT_TIMEOUT: Duration = 1.hours

        /**
         * qualifiedName is null for anonymous and local classes, so the name falls back to the
         * class's toString().
         */
        fun messageName(value: Any): String {
            val name = value::class.qualifiedName ?: value::class.toString()
            return name ?: throw AssertionError("Could not determine qualifiedName for: $value.")
        }

        fun requireName(value: Any) {
            val qualifiedName = value::class.qualifiedName
            if ((qualifiedName ?: value::class.toString()) == null) {
                throw LanviBexException("Could not determine name for $value")
            }
        }
    }

    var startRequested = false

    val platformContext: AndroidPlatformContext = platformContext
    val verbose: Boolean = verbose
    val stateClass: KClass<S> = stateClass
    val systemProvider = LanviBexMessageSerializationProviderImpl()
    val messenger = MessageDispatcher<S>()
    val lifecycleProvider = PersistentMessageStorageProvider()

    val scope: CoroutineScope = MainScope()

    val providerCache = KeyedRegistry<String>()
    val lifecycleListeners = KeyedRegistry<ListenerWrapper>()
    val messageListeners = KeyedRegistry<MessageListenerRegistration<*, *>>()

    /**
     * Module capabilities come in module order, followed by the lifecycle and system providers.
     * That order decides both init order and which provider getProvider returns.
     */
    val providers: List<ProviderEntry> =
        (modules.flatMap { it.getCapabilities() } + listOf(lifecycleProvider, systemProvider)).map { ProviderEntry(it) }
    val providerCacheMap = ClassMap<KClass<*>, ProviderEntry>()
    /**
     * The messenger is appended last, so module plugins are attached and notified before it.
     */
    val plugins: List<Plugin<S>> = modules.flatMap { it.getListeners() } + listOf(messenger)
    val startedPlugins = KeyedRegistry<KClass<*>>()
    val services: List<Service2> = modules.flatMap { it.getDependencies() }
    val subscriptions = KeyedRegistry<TopicSubscription<*>>()
    var activityState: ActivityState = ActivityState.Background
    /**
     * Identifiers are folded left: with three modules a, b and c this is combine(combine(a, b),
     * c). No modules falls back to RetryPolicies.default.
     */
    val combinedPolicy: RetryPolicy =
        modules.map { it.getIdentifier() }.reduceOrNull { acc, policy -> RetryPolicies.combine(acc, policy) }
            ?: RetryPolicies.default
    val activeInteractions = LinkedHashSet<Interaction>()

    var running: Boolean by BooleanPropertyObserver(this)
        private set

    val pendingIntents = KeyedRegistry<IntentReceiver>()
    val lastPublished = LinkedHashMap<Topic<*>, Any>()
    val cancelables = LinkedHashSet<CancelableTask>()
    val uuidCondition = SuspendingCondition<UUID>()
    val startWaiters: EventFlow<Unit> = EventFlow(scope, Unit)
    val readyWaiters: EventFlow<Unit> = EventFlow(scope, Unit)

    var currentPermissionRequest: PermissionRequest? by StatePropertyObserver(this)
        private set

    val permissionQueue = ArrayDeque<PermissionRequest>()

    private var _configuration: Map<String, String> by ConfigurationObserver(configuration, this)

    private var _state: ConnectionState? by PropertyChangeObserver(this)

    lateinit var runtimeProvider: StatefulProvider<S>

    init {
        requireMainThread(
            ThreadHolder(Thread.currentThread()),
            "LanviBexRuntimeBase.init()"
        )
        val initialized = LinkedHashSet<KClass<*>>()
        val statefulProviders = providers.filter { it.provider is StatefulProvider<*> }
        if (statefulProviders.isEmpty()) {
            throw IllegalStateException("No runtime provider found")
        }
        val otherProviders = providers.filter { it.provider !is StatefulProvider<*> }
        // Plain providers are set up before the stateful one, so they can already be required from
        // its attach(). Only the first entry of each provider class is created and configured;
        // later entries of the same class keep initialized false.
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
        // Exactly one StatefulProvider is allowed: a second one finds _state already set and
        // throws. Its stateClass must equal the runtime's, and initialState() must not be null.
        for (entry in statefulProviders) {
            val rt = entry.provider as StatefulProvider<S>
            requireName(rt)
            if (_state != null) {
                throw IllegalStateException("More than one RuntimeProvider configured")
            }
            if (stateClass != rt.stateClass()) {
                throw LanviBexException("The supplied RuntimeProvider does not have the correct stateClass")
            }
            rt.attach(RuntimeProviderContext(rt))
            rt.onConfiguration(configuration)
            entry.initialized = true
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
        // startedPlugins is still empty here, so every plugin is attached and configured, in list
        // order.
        plugins.asSequence().filter { !isRunningPlugin(it) }.map { it }.forEach { plugin ->
            plugin.attach(PluginContext(plugin))
            plugin.onConfiguration(configuration)
        }
        for (service in services) {
            requireName(service)
        }
    }

    /**
     * Running plugins that listen for this message class hear onWillSend first, then registered
     * listeners, then exactly one responder is asked, and onDidSend goes to the same two groups
     * with the outcome. A failure is captured as a Result so onDidSend still runs, and it is
     * rethrown only after every listener has seen it.
     */
    private suspend fun CoroutineScope.dispatchMessage(message: LanviBexMessage<*>): Any? {
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { plugin ->
            val listener = if ((plugin as? MessageListener<*, *>)?.messageClass()?.isInstance(message) == true) {
                plugin as MessageListener<Any, LanviBexMessage<Any>>
            } else {
                null
            }
            listener?.onWillSend(message as LanviBexMessage<Any>)
        }
        messageListeners.asSequence().filter { it.messageClass().isInstance(message) }.forEach { registration ->
            (registration as MessageListenerRegistration<Any, LanviBexMessage<Any>>)
                .onWillSend(message as LanviBexMessage<Any>)
        }
        val result: Result<Any> = try {
            var response: Any? = null
            ensureActive()
            for (plugin in plugins.asSequence().filter { isRunningPlugin(it) }.map { it }) {
                val responder =
                    if ((plugin as? ResponderListener<*, *>)?.respondedMessageClass()?.isInstance(message) == true) {
                        plugin as ResponderListener<Any, LanviBexMessage<Any>>
                    } else {
                        null
                    }
                if (responder == null) {
                    continue
                }
                // Only a non-null response counts, so a responder returning null is passed over. A
                // second matching responder throws only after an earlier one actually answered.
                if (response != null) {
                    throw LanviBexException("Multiple responders found for ${messageName(message)}.")
                }
                response = responder.respond(message as LanviBexMessage<Any>)
            }
            // Zero matching responders, or only null answers, ends here as a failure, which the
            // onDidSend listeners still receive.
            if (response == null) {
                throw LanviBexException("No responder found for ${messageName(message)}.")
            }
            Result.success(response)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { plugin ->
            val listener = if ((plugin as? MessageListener<*, *>)?.messageClass()?.isInstance(message) == true) {
                plugin as MessageListener<Any, LanviBexMessage<Any>>
            } else {
                null
            }
            listener?.onDidSend(message as LanviBexMessage<Any>, result)
        }
        messageListeners.asSequence().filter { it.messageClass().isInstance(message) }.forEach { registration ->
            (registration as MessageListenerRegistration<Any, LanviBexMessage<Any>>)
                .onDidSend(message as LanviBexMessage<Any>, result)
        }
        return result.getOrThrow()
    }

    override fun <R, T : LanviBexMessage<out R>> schedule(message: T, options: LanviBexScheduleOptions) {
        checkRunning()
        message.isInternalMessage()
        messenger.schedule(message, options)
    }

    override fun coroutineScope(): CoroutineScope = scope

    override fun dispose() {
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { it.onDispose() }
    }

    override suspend fun sendAndAwait(message: LanviBexMessage<*>): Any? {
        checkRunning()
        message.isInternalMessage()
        message::class.simpleName
        return platformContext.runInPlatformContext { dispatchMessage(message) }
    }

    /**
     * The completion always runs, from a coroutine on scope, with either the response or the
     * caught failure. It is never called by the time send() returns.
     */
    override fun <R, T : LanviBexMessage<out R>> send(message: T, completion: (Result<R>) -> Unit) {
        checkRunning()
        CoroutineLauncher.launch(scope) {
            val result: Result<R> = try {
                Result.success(sendAndAwait(message) as R)
            } catch (e: Throwable) {
                Result.failure(e)
            }
            result.getOrNull()
            completion(result)
        }
    }

    override fun <R, M : LanviBexMessage<out R>> addMessageListener(listener: MessageListener<R, M>): Subscription {
        val registration = MessageListenerRegistration(listener)
        messageListeners.add(registration)
        return registration
    }

    /**
     * Blocks the calling thread until dispatch finishes; a failure is rethrown to the caller.
     */
    override fun <R, T : LanviBexMessage<out R>> sendSynchronous(message: T): R {
        checkRunning()
        return runSynchronously { sendAndAwait(message) } as R
    }

    /**
     * The condition must hold once, and again after the one-second pause, before completion runs.
     * A request queued during the pause starts the whole wait over.
     */
    override fun waitForFeaturePermissionsToBeResolved(completion: () -> Unit) {
        checkRunning()
        startWaiters.await({ currentPermissionRequest == null && permissionQueue.isEmpty() }) {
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

    /**
     * The queue is copied and cleared before any completion runs, so requests queued from inside a
     * completion are kept and not cancelled. The current request is told first, then the queued
     * ones in order, all with Undetermined.
     */
    fun cancelPermissionRequests() {
        val pending = permissionQueue.toList()
        permissionQueue.clear()
        currentPermissionRequest?.let { request ->
            request.completion(request.permissionType, PermissionState.Undetermined)
        }
        for (request in pending) {
            request.completion(request.permissionType, PermissionState.Undetermined)
        }
        currentPermissionRequest = null
    }

    /**
     * At most one request is with the platform at a time. When it answers, current is cleared
     * before its completion runs, then the next queued request is sent.
     */
    fun flushPermissionRequests() {
        if (currentPermissionRequest == null) {
            val request = permissionQueue.removeFirstOrNull() ?: return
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
            platformContext.requestPermission(permissionType, callback)
        }
    }

    fun <T : ProviderListener> getProvider(providerClass: KClass<out T>): T {
        // Lookups are cached per requested class, and the first provider that is an instance of it
        // wins. For a shared interface, list order decides.
        var entry = providerCacheMap[providerClass]
        if (entry == null) {
            entry = providers.firstOrNull { providerClass.isInstance(it.provider) }
                ?: throw LanviBexException("Provider not found for $providerClass")
            providerCacheMap[providerClass] = entry
        }
        // An entry found but not yet created throws. During init only providers set up earlier in
        // this order can be required.
        if (!entry.initialized) {
            throw LanviBexException(
                "Provider for providerClass $providerClass is only available after onCreate() has been called"
            )
        }
        return entry.provider as T
    }

    /**
     * Started state is keyed by the plugin's class, so two plugins of the same class start and
     * stop together.
     */
    fun isRunningPlugin(plugin: Plugin<S>): Boolean {
        val key = plugin.javaClass.kotlin
        return startedPlugins.contains(key)
    }

    /**
     * The first running plugin whose onError returns true consumes the error, and lifecycle
     * listeners then never hear of it. They are told only when no plugin takes it.
     */
    fun reportError(error: Throwable) {
        LanviBexLogger.instance.error { "RuntimeBase: reportError($error)" }
        for (plugin in plugins.asSequence().filter { isRunningPlugin(it) }) {
            if (plugin.onError(error)) {
                return
            }
        }
        for (listener in lifecycleListeners) {
            listener.onFailure(this, error)
        }
    }

    fun startPendingPlugins() {
        // A plugin starts once every key from requiredDependencies() is in providerCache; no
        // dependencies means it starts at once. It is marked started before activate(), so calls
        // made from inside activate() already count it as running.
        plugins.asSequence().filter { plugin ->
            !isRunningPlugin(plugin) && providerCache.containsAll(setOf(*plugin.requiredDependencies()))
        }.map { it }.forEach { plugin ->
            startedPlugins.add(plugin.javaClass.kotlin)
            plugin.activate()
        }
    }

    fun requestPermission(
        permissionType: PlatformPermission,
        feature: Feature,
        completion: (PlatformPermission, PermissionState) -> Unit
    ) {
        checkRunning()
        // This sends straight to the platform without going through permissionQueue. Once it
        // answers, anything queued meanwhile is flushed.
        val onFinished: () -> Unit = { flushPermissionRequests() }
        val callback: (PermissionState) -> Unit = { state ->
            completion(permissionType, state)
            onFinished()
        }
        platformContext.requestPermission(permissionType, callback)
    }

    fun checkRunning() {
        if (!running) {
            throw IllegalStateException("LanviBex is not running. Please call start() first")
        }
    }

    fun cancelAllTasks() {
        // cancel() removes the task from cancelables, and on the main thread
        // Dispatchers.Main.immediate may do so at once. Iterating a copy keeps the loop off the
        // set being changed.
        for (task in cancelables.toList()) {
            task.cancel()
        }
        // Cleared so a later replaying subscribe gets nothing from before the cancel.
        lastPublished.clear()
        cancelPermissionRequests()
    }

    fun updateConfiguration(configuration: Map<String, String>) {
        LanviBexLogger.instance.debug { "RuntimeBase: updateConfiguration(${configuration.keys})" }
        _configuration = configuration
    }

    override fun onStart() {
        LanviBexLogger.instance.debug { "RuntimeBase: onStart()" }
        checkRunning()
        activityState = ActivityState.Inactive
        for (listener in lifecycleListeners) {
            listener.onStart()
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { it.onStart() }
    }

    override fun onAvailabilityChanged(availability: Availability) {
        LanviBexLogger.instance.debug { "RuntimeBase: onAvailabilityChanged($availability)" }
        checkRunning()
        for (listener in lifecycleListeners) {
            listener.onAvailabilityChanged(availability)
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { it.onAvailabilityChanged(availability) }
    }

    override fun onLevelChanged(level: Level) {
        LanviBexLogger.instance.debug { "RuntimeBase: onLevelChanged($level)" }
        checkRunning()
        for (listener in lifecycleListeners) {
            listener.onLevelChanged(level)
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { it.onLevelChanged(level) }
    }

    /**
     * A second call while a start is still pending returns without ever calling its completion.
     * running turns true only in the provider's callback.
     */
    override fun start(completion: () -> Unit) {
        if (!running && !startRequested) {
            startRequested = true
            runtimeProvider.startRuntime {
                running = true
                // The initial fetch runs in its own coroutine, so completion() below is called
                // without waiting for it or for the 15-second pause.
                CoroutineLauncher.launch(scope) {
                    withContext(Dispatchers.Main.immediate) {
                        LanviBexLogger.instance.debug { "RuntimeBase: initial background fetch started" }
                        performBackgroundFetch()
                        delay(15.seconds)
                        LanviBexLogger.instance.debug { "RuntimeBase: initial background fetch finished" }
                    }
                }
                completion()
            }
            return
        }
    }

    override fun onStop() {
        LanviBexLogger.instance.debug { "RuntimeBase: onStop()" }
        checkRunning()
        activityState = ActivityState.Background
        for (listener in lifecycleListeners) {
            listener.onStop()
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { it.onStop() }
    }

    override fun onStateChanged(state: PowerState) {
        LanviBexLogger.instance.debug { "RuntimeBase: onStateChanged($state)" }
        checkRunning()
        for (listener in lifecycleListeners) {
            listener.onStateChanged(state)
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { it.onStateChanged(state) }
    }

    override fun platform(): PlayerSession = platformContext

    override fun getConfiguration(): Map<String, String> = _configuration

    /**
     * Throws while no state has been set; the provider's initial state is set during init.
     */
    override fun getState(): S {
        val value = _state
            ?: throw LanviBexException("State is only valid after RuntimeProvider is fully initialized")
        return value as S
    }

    override fun onResume() {
        LanviBexLogger.instance.debug { "RuntimeBase: onResume()" }
        checkRunning()
        // Resuming from Background first runs onStart, so listeners always see start before
        // resume.
        if (activityState == ActivityState.Background) {
            onStart()
        }
        activityState = ActivityState.Active
        for (listener in lifecycleListeners) {
            listener.onResume()
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { it.onResume() }
    }

    override fun onPause() {
        LanviBexLogger.instance.debug { "RuntimeBase: onPause()" }
        checkRunning()
        activityState = ActivityState.Inactive
        for (listener in lifecycleListeners) {
            listener.onPause()
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { it.onPause() }
    }

    override fun terminate() {
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { it.onTerminate() }
    }

    override fun onMessage(message: String?) {
        LanviBexLogger.instance.debug { "RuntimeBase: onMessage()" }
        checkRunning()
        for (listener in lifecycleListeners) {
            listener.onMessage(message)
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { it.onMessage(message) }
    }

    override fun <T> subscribe(topic: Topic<T>, replay: Boolean, subscriber: Subscriber<T>): TopicSubscription<T> {
        val subscription = TopicSubscription(topic, subscriber)
        subscriptions.add(subscription)
        // Replay delivers the last published value only if it is still an instance of the topic's
        // data class; with nothing published, nothing is delivered.
        if (replay) {
            val last = lastPublished[topic]
            if (last != null && topic.dataClass().isInstance(last)) {
                subscriber.receive(last as T)
            }
        }
        return subscription
    }

    override fun handleIntent(intent: Intent2) {
        checkRunning()
        if (_state == null) {
            throw IllegalStateException("IntentReceivers are only valid after RuntimeProvider is fully initialized")
        }
        var handled = false
        // The receiver is called before the || is evaluated, so every receiver is asked even after
        // one has handled the intent.
        for (receiver in pendingIntents) {
            handled = receiver.handlesIntent() || handled
        }
        // A background fetch runs only when no receiver handled the intent. The intent's action is
        // invoked in both cases.
        if (!handled) {
            performBackgroundFetch()
        }
        (intent.action as IntentAction?)?.invoke()
    }

    override fun onLowMemory() {
        LanviBexLogger.instance.debug { "RuntimeBase: onLowMemory()" }
        checkRunning()
        for (listener in lifecycleListeners) {
            listener.onLowMemory()
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { it.onLowMemory() }
    }

    override fun performBackgroundFetch() {
        LanviBexLogger.instance.debug { "RuntimeBase: performBackgroundFetch()" }
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { it.onBackgroundFetch() }
    }

    /**
     * completion runs at once if already running, otherwise once running becomes true.
     */
    override fun awaitRunning(completion: () -> Unit) {
        if (running) {
            completion()
        } else {
            readyWaiters.await({ running }, { completion() })
        }
    }

    override fun <T : ProviderListener> requireProvider(providerClass: KClass<out T>): T {
        return getProvider(providerClass)
    }

    override fun updateFeature(feature: Feature, enabled: Boolean) {
        LanviBexLogger.instance.debug { "RuntimeBase: updateFeature($feature, $enabled)" }
        checkRunning()
        for (listener in lifecycleListeners) {
            listener.onFeatureChanged(feature, enabled)
        }
        plugins.asSequence().filter { isRunningPlugin(it) }.map { it }.forEach { it.onFeatureChanged(feature, enabled) }
    }

    override fun notifyError(error: Throwable) {
        reportError(error)
    }

    override fun addLifecycleListener(listener: LifecycleListener<S>): ListenerWrapper {
        LanviBexLogger.instance.debug { "RuntimeBase: addLifecycleListener($listener)" }
        val wrapper = ListenerWrapper(listener)
        lifecycleListeners.add(wrapper)
        return wrapper
    }

    override fun createTask(name: String): CancelableTask {
        val task = CancelableTask(name)
        cancelables.add(task)
        return task
    }

    /**
     * Removing the wrapper unregisters it; every lifecycle call is forwarded to the wrapped
     * listener.
     */
    inner class ListenerWrapper(
        val listener: LifecycleListener<S>
    ) : Subscription, LifecycleListener<S> by listener {

        override fun remove() {
            lifecycleListeners.remove(this)
        }
    }

    inner class MessageListenerRegistration<R, M : LanviBexMessage<out R>>(
        val listener: MessageListener<R, M>
    ) : Subscription, MessageListener<R, M> by listener {

        override fun remove() {
            messageListeners.remove(this)
        }
    }

    class PermissionRequest(
        val feature: Feature,
        val permissionType: PlatformPermission,
        val completion: (PlatformPermission, PermissionState) -> Unit
    )

    inner class PluginContext(val plugin: Plugin<S>) : LanviBexMessageBus, PluginRuntime<S> {
        val runtime: RuntimeBase<S> = this@RuntimeBase

        override fun <R, T : LanviBexMessage<out R>> schedule(message: T, options: LanviBexScheduleOptions) {
            this@RuntimeBase.schedule(message, options)
        }

        override fun coroutineScope(): CoroutineScope = runtime.scope

        override suspend fun sendAndAwait(message: LanviBexMessage<*>): Any? {
            return this@RuntimeBase.sendAndAwait(message)
        }

        override fun <R, T : LanviBexMessage<out R>> send(message: T, completion: (Result<R>) -> Unit) {
            this@RuntimeBase.send(message, completion)
        }

        fun hasPendingPermission(): Boolean = false

        fun isStarted(): Boolean = runtime.isRunningPlugin(plugin)

        /**
         * Current subscribers get the value before it is stored. A subscriber added from inside
         * receive() is not replayed this value.
         */
        fun <T : Any> publish(topic: Topic<T>, data: T) {
            val runtime = this@RuntimeBase
            runtime.checkRunning()
            runtime.subscriptions.asSequence()
                .filter { it.topic == topic && topic.dataClass().isInstance(data) }
                .forEach { subscription ->
                    (subscription as TopicSubscription<T>).subscriber.receive(data)
                }
            runtime.lastPublished[topic] = data
        }

        fun requestPermissions(
            permissionTypes: Set<PlatformPermission>,
            feature: Feature,
            completion: (Set<PlatformPermission>, PermissionState) -> Unit
        ) {
            val platformPermissions = LinkedHashSet<PlatformPermission>()
            for (permissionType in permissionTypes) {
                permissionType.collectInto(platformPermissions)
            }
            // Each requested type can expand to several platform permissions. The ordered set
            // drops duplicates, and the first is requested here while the chain handles the rest.
            // An empty result reports Granted at once, with the original set.
            val pending = ArrayDeque(platformPermissions)
            val first = pending.removeFirstOrNull()
            if (first != null) {
                // Requests the remaining permissions one after another before reporting back.
                val chain = PermissionChainCompletion(completion, permissionTypes, pending, this, feature)
                runtime.requestPermission(first, feature, chain)
            } else {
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

        override fun platform(): PlayerSession = runtime.platformContext

        override fun getConfiguration(): Map<String, String> = runtime.getConfiguration()

        fun observeConfig(
            config: ConfigBlock,
            block: suspend CoroutineScope.() -> Unit
        ): InteractionHandle {
            val runtime = runtime
            var handle: InteractionHandle? = null
            // handle is captured by reference and set further down. Once the plugin is no longer
            // running, the next callback removes the interaction instead of launching the block.
            val interaction = Interaction(runtime.platformContext, config) {
                if (runtime.isRunningPlugin(plugin)) {
                    CoroutineLauncher.launch(runtime.scope, block = block)
                } else {
                    handle?.remove()
                }
            }
            runtime.activeInteractions.add(interaction)
            if (!interaction.started) {
                interaction.started = true
                interaction.stateObservation = runtime.platformContext.addStateObserver(interaction)
                val activityState = runtime.platformContext.state.activityState
                // The first schedule follows the platform's activity state right now:
                // backgroundSchedule while in Background, otherwise foregroundSchedule. No
                // schedule means no timed run is set up here.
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

        override fun <T> subscribe(topic: Topic<T>, replay: Boolean, subscriber: Subscriber<T>): TopicSubscription<T> {
            return this@RuntimeBase.subscribe(topic, replay, subscriber)
        }

        override fun <T : ProviderListener> requireProvider(providerClass: KClass<out T>): T {
            return runtime.getProvider(providerClass)
        }

        override fun notifyError(error: Throwable) {
            runtime.reportError(error)
        }

        override fun createTask(name: String): CancelableTask = runtime.createTask(name)

        override fun <R, M : LanviBexMessage<out R>> addMessageListener(listener: MessageListener<R, M>): Subscription =
            throw NullPointerException()
    }

    open inner class ProviderContext(val provider: ProviderListener) : ProviderHost {

        override fun <R, T : LanviBexMessage<out R>> schedule(message: T, options: LanviBexScheduleOptions) {
            this@RuntimeBase.schedule(message, options)
        }

        override fun coroutineScope(): CoroutineScope = this@RuntimeBase.scope

        override suspend fun sendAndAwait(message: LanviBexMessage<*>): Any? {
            return this@RuntimeBase.sendAndAwait(message)
        }

        fun hasPendingPermission(): Boolean = false

        override fun platform(): PlayerSession = this@RuntimeBase.platformContext

        override fun getConfiguration(): Map<String, String> =
            this@RuntimeBase.getConfiguration()

        override fun <T> subscribe(topic: Topic<T>, replay: Boolean, subscriber: Subscriber<T>): TopicSubscription<T> {
            return this@RuntimeBase.subscribe(topic, replay, subscriber)
        }

        override fun <T : ProviderListener> requireProvider(providerClass: KClass<out T>): T {
            return this@RuntimeBase.requireProvider(providerClass)
        }

        override fun notifyError(error: Throwable) {
            this@RuntimeBase.notifyError(error)
        }

        override fun createTask(name: String): CancelableTask =
            this@RuntimeBase.createTask(name)

        override fun <R, M : LanviBexMessage<out R>> addMessageListener(listener: MessageListener<R, M>): Subscription =
            throw NullPointerException()
    }

    /**
     * initialized turns true only after onCreate/attach and onConfiguration have run for this
     * entry.
     */
    class ProviderEntry(val provider: ProviderListener) {
        var initialized: Boolean = false
    }

    inner class RuntimeProviderContext(provider: StatefulProvider<*>) :
        ProviderContext(provider), StatefulHost<S> {

        override fun getState(): S = this@RuntimeBase.getState()

        /**
         * Replaces the runtime-wide state that getState() returns and that handleIntent checks
         * for.
         */
        override fun updateState(value: ConnectionState) {
            _state = value
        }
    }

    inner class CancelableTask(name: String) : CancelableHandle {

        val uuid: UUID = UUID()

        /**
         * A task stays active until the removal coroutine started by cancel() has run.
         */
        override fun isActive(): Boolean = cancelables.contains(this)

        override fun release() = cancel()

        override fun cancel() {
            CoroutineLauncher.launch(this@RuntimeBase.scope + Dispatchers.Main.immediate) {
                cancelables.remove(this@CancelableTask)
            }
        }

        /**
         * Equality and hash come only from the random uuid, so two tasks with the same name are
         * still distinct entries in cancelables.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CancelableTask) return false
            return uuid == other.uuid
        }

        override fun hashCode(): Int = uuid.hashCode()
    }

    inner class TopicSubscription<T>(
        val topic: Topic<T>,
        val subscriber: Subscriber<T>
    ) : Subscription {
        override fun remove() {
            subscriptions.remove(this)
        }
    }
}
