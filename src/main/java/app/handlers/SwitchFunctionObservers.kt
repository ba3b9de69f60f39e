package app.handlers

import androidx.lifecycle.LifecycleOwner
import app.resource.LiveResource
import app.resource.observeWithArgument

/**
 * Observes this resource with [argument] like the plain observeWithArgument, handing each update
 * to [onUpdate] as (owner, resource): a [SwitchFunction] case reads the owner as its first value.
 */
fun <A : Any, T> LiveResource<A, T>.observeWithArgument(
    owner: LifecycleOwner,
    argument: A,
    onUpdate: SwitchFunction,
) {
    observeWithArgument(owner, argument) { resource -> onUpdate.invoke(owner, resource) }
}
