/*
 * Declares a lifecycle observer callback receiving the source owner and event.
 */
package androidx.lifecycle

interface z_2 : LifecycleObserver {
    
    fun i(source: LifecycleOwner, event: Lifecycle.Event)
}
