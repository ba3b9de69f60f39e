package app.resource

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Creates a new [LiveResource] with a [Unit] argument type.
 */
fun <T> createLiveResource(
    name: String,
    retainOnReload: Boolean = false,
    reloadOnResume: Boolean = true,
    onCancel: () -> Unit = {},
    onLoad: (LiveResource<*, *>, Boolean, Unit) -> LiveData<out Resource<*>>,
): LiveResource<Unit, T> = LiveResource(name, Unit, retainOnReload, reloadOnResume, null, onCancel, onLoad)

/**
 * Wraps an existing [Resource.Success] in a new [LiveResource].
 */
fun <T> Resource.Success<T>.wrapAsLiveResource(
    name: String,
): LiveResource<Unit, T> = createLiveResource(
    name = name,
    onLoad = ReloadTriggerLambda(this),
)

/**
 * Combines two resources into one: a failure of either wins, then a success of both (with the
 * data passed through [combinator]), then loading, cancelled and initial. The data of every state
 * is the combined data when both sides have data, otherwise null.
 */
fun <A, B, C> combineWith(
    first: LiveData<out Resource<A>>,
    second: LiveData<out Resource<B>>,
    combinator: (A, B) -> C,
): MediatorLiveData<Resource<C>> {
    val combined = MediatorLiveData<Resource<C>>()
    fun update() {
        val res1 = first.value ?: return
        val res2 = second.value ?: return
        val x = res1.data
        val y = res2.data
        val data = if (x != null && y != null) combinator(x, y) else null
        combined.value = when {
            res1 is Resource.Failure -> Resource.Failure(data, res1.error)
            res2 is Resource.Failure -> Resource.Failure(data, res2.error)
            res1 is Resource.Success && res2 is Resource.Success -> Resource.Success(combinator(res1.data, res2.data))
            res1 is Resource.Loading || res2 is Resource.Loading -> Resource.Loading(data)
            res1 is Resource.Cancelled || res2 is Resource.Cancelled -> Resource.Cancelled(data)
            else -> Resource.Initial(data)
        }
    }
    combined.addSource(first) { update() }
    combined.addSource(second) { update() }
    update()
    return combined
}

/**
 * Combines the outputs of two LiveResources. Calls the combinator function
 * on the data.
 *
 * The loader function reloads both this resource and [other].
 *
 */
fun <A, B, C> LiveResource<Unit, A>.combineLiveResources(
    other: LiveResource<Unit, B>,
    combinator: (A, B) -> C,
): LiveResource<Unit, C> {
    // Data flows through combined. Loads restart both sources, and cancelling cancels both.
    val combined = combineWith(this, other, combinator)

    // Data is emitted through [combined]
    val newResource = createLiveResource<C>(
        name = "Combined(${name} & ${other.name})",
        reloadOnResume = false,
        onCancel = { cancelIfLoading(); other.cancelIfLoading() },
        onLoad = SyncRefreshLambda(combined, this, other),
    )
    // Publish existing value as default value
    combined.value?.let(newResource::setValue)
    // Without this, the new resource would stay empty until a source emits again.
    return newResource
}

fun <A, T, R> LiveResource<A, T>.transformLiveResource(
    transform: (Resource<T>) -> Resource<R>
): LiveResource<A, R> {
    val mapped = map(transform)
    // Argument and reload-on-resume are copied from this source. Loads are forwarded to it, and
    // cancelling cancels it.
    val resource = LiveResource<A, R>(
        name = "Mapped($name)",
        argument = argument,
        reloadOnResume = reloadOnResume,
        onCancel = { cancelIfLoading() },
        onLoad = SourceForwardHandler(this, mapped),
        autoLoad = autoLoad,
    )

    // Publish existing value as default value
    mapped.value?.let(resource::setValue)

    return resource
}

/**
 * Transforms only the carried data, e.g. { it.size } turns a list resource into a size resource.
 */
fun <A, T, R> LiveResource<A, T>.mapLiveResourceValue(
    transform: (T) -> R
): LiveResource<A, R> = transformLiveResource { resource -> resource.map(transform) }

/**
 * Updates the [LiveResource] argument, and sets this [LiveResource] as the
 * data source for observables observing from the [owner] lifecycle.
 *
 * @param argument the argument value set to the [LiveResource] argument instance.
 * @param owner the lifecycle owner to observe with.
 */
fun <A : Any, T> LiveResource<A, T>.observeWithArgument(
    owner: LifecycleOwner?,
    argument: A,
    onUpdate: LiveData<Resource<T>>.(Resource<T>) -> Unit,
) {
    // The argument is set before observing, with commence and reload-on-resume both forced on.
    setArgument(argument, shallCommence = true, reloadOnResume = true)
    observeUntilLoaded(owner, onUpdate)
}


/**
 * Refreshes one data resource.
 */
fun <T> LiveResource<Unit, T>.refresh(retainData: Boolean, reloadOnResume: Boolean) =
    setArgument(Unit, shallCommence = retainData, reloadOnResume = reloadOnResume)

/**
 * Refreshes the given [LiveResource].
 */
fun LiveResource<Unit, *>.reloadDefault(retainData: Boolean = retainOnReload) {
    // Reload on resume is always turned off. Retention defaults to this resource's own setting.
    refresh(
        retainData = retainData,
        reloadOnResume = false,
    )
}
