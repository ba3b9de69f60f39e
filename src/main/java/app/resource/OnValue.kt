package app.resource

/**
 * Calls [callback] with every value this resource publishes from now on, and returns the resource
 * so the call can end a chain that builds it.
 */
fun <A, T> LiveResource<A, T>.onValue(callback: (Resource<T>) -> Unit): LiveResource<A, T> {
    addListener { _, value -> callback(value) }
    return this
}
