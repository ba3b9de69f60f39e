package app.resource

import androidx.lifecycle.LifecycleOwner

/** The state [this] resource is in; null before its first state. */
val <A, T> LiveResource<A, T>.state: Resource<T>?
    get() = value

/**
 * Loads [resource] with [argument] and calls [onUpdate] with every state it takes from then on
 * (see [observeResource]).
 */
fun <A, T> loadResource(
    resource: LiveResource<A, T>,
    owner: LifecycleOwner?,
    argument: A,
    onUpdate: (LiveResource<A, T>, Resource<T>) -> Unit,
) {
    observeResource(resource, owner, onUpdate)
    resource.load(argument, false)
}

/** The state [resource] is in now; null before its first state. */
fun <A, T> currentResource(resource: LiveResource<A, T>): Resource<T>? = resource.value

/** The data of this state; null when it has none. */
fun <T> Resource<T>.dataOrNull(): T? = data
