package app.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.observable.MeasurementKitTag
import kotlin.coroutines.CoroutineContext

/**
 * A resource that is loaded with an argument and publishes its state as a [Resource]. Each load
 * asks [loader] for a LiveData of the new state (the loader gets this resource, whether to keep
 * the data shown so far, and the argument); the values of the latest load are published until the
 * next load, a cancel or a reset.
 *
 * @param name shown in logs
 * @param argument the argument of the first load
 * @param retainOnReload whether a reload keeps showing the data loaded so far
 * @param reloadOnResume whether the resource reloads when it becomes active again
 * @param context added to the context of the loads, if any
 * @param onCancel called when a running load is cancelled
 * @param onLoad starts a load
 * @param autoLoad whether the first observer starts a load when none has run yet; by default when
 *   there is an argument
 */
open class LiveResource<A, T>(
    val name: String,
    argument: A,
    val retainOnReload: Boolean = false,
    reloadOnResume: Boolean = true,
    val context: CoroutineContext? = null,
    private val onCancel: () -> Unit = {},
    onLoad: (LiveResource<*, *>, Boolean, A) -> LiveData<out Resource<*>>,
    val autoLoad: Boolean = argument != null,
) : MediatorLiveData<Resource<@JvmSuppressWildcards T>>(Resource.Initial()) {

    /** Starts a load: gets the resource loaded, whether to keep its data, and the argument. */
    val loader: (LiveResource<*, *>, Boolean, A) -> LiveData<out Resource<*>> = onLoad

    /** The argument of the latest load. */
    var argument: A = argument
        private set

    var reloadOnResume: Boolean = reloadOnResume
        private set

    /** Told of every value this resource publishes. */
    val listeners = mutableListOf<(LiveResource<A, T>, Resource<T>) -> Unit>()

    /** The LiveData of the latest load. */
    private var source: LiveData<out Resource<*>>? = null

    private var loaded = false

    private var wasInactive = false

    override fun setValue(value: Resource<T>?) {
        MeasurementKitTag.DEFAULT.debug { "$this: updating value: $value" }
        super.setValue(value)
        if (value != null) {
            for (listener in listeners.toList()) {
                listener(this, value)
            }
        }
    }

    /**
     * Loads with [argument]. The data shown so far stays while loading when [retainData] or
     * [retainOnReload] is set; [retainData] is also passed on to the loader.
     */
    fun load(argument: A, retainData: Boolean) {
        assertMainThread("LiveResource.load")
        MeasurementKitTag.DEFAULT.debug(LoadingDescriber(this, retainData, argument))
        this.argument = argument
        loaded = true
        source?.let { removeSource(it) }
        source = null
        val shown = if (retainData || retainOnReload) value?.data else null
        setValue(Resource.Loading(shown))
        val next = loader(this, retainData, argument)
        source = next
        addSource(next) { resource ->
            @Suppress("UNCHECKED_CAST")
            setValue(resource as Resource<T>)
        }
    }

    /** Sets a new argument and loads with it. */
    fun setArgument(argument: A, shallCommence: Boolean = retainOnReload, reloadOnResume: Boolean = this.reloadOnResume) {
        this.reloadOnResume = reloadOnResume
        load(argument, shallCommence)
    }

    /** Cancels the running load, if any; the resource turns Cancelled with the data it had. */
    fun cancelIfLoading() {
        val current = value
        if (current is Resource.Loading) {
            MeasurementKitTag.DEFAULT.debug { "$this: cancelling live data coroutine job" }
            source?.let { removeSource(it) }
            source = null
            onCancel()
            setValue(Resource.Cancelled(current.data))
        }
    }

    /** Drops the latest load and its data; the next activation loads again if [autoLoad]. */
    fun reset() {
        MeasurementKitTag.DEFAULT.debug { "$this: resetting to initial state" }
        source?.let { removeSource(it) }
        source = null
        loaded = false
        setValue(Resource.Initial())
    }

    /** Calls [listener] with every value published from now on, until the handle is removed. */
    fun addListener(listener: (LiveResource<A, T>, Resource<T>) -> Unit): ListenerHandle<A, T> {
        listeners.add(listener)
        return ListenerHandle(this, listener)
    }

    override fun onActive() {
        super.onActive()
        if (!loaded) {
            if (autoLoad) load(argument, false)
        } else if (wasInactive && reloadOnResume) {
            MeasurementKitTag.DEFAULT.debug { "$this: auto reload on active" }
            load(argument, true)
        }
        wasInactive = false
    }

    override fun onInactive() {
        super.onInactive()
        wasInactive = true
    }

    override fun toString(): String = "LiveResource($name)"
}

/** A live resource of any argument and value type, as a builder of live data refers to it. */
typealias LiveResourceBuilder = LiveResource<*, *>
