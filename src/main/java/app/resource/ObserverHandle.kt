/*
 * Pairs a LiveData with its BlockObserver so remove() detaches exactly that observer, however it
 * was registered.
 */
package app.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import lanvibex.cache.Removable

class ObserverHandle<T>(
    val liveData: LiveData<T>,
    val observer: BlockObserver,
) : Removable {
    override fun remove() {
        @Suppress("UNCHECKED_CAST")
        liveData.removeObserver(observer as Observer<T>)
    }
}
