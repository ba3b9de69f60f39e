package dialog

import androidx.lifecycle.LiveData
import app.resource.Resource
import lanvibex.cache.Removable

/**
 * Follows resources for as long as its owner lives, for instance to show a loading indicator while
 * any of them is loading.
 */
interface LifecycleBinder {
    /**
     * Starts following the resource; removing the result stops it.
     */
    fun <T> attach(liveResource: LiveData<Resource<T>>): Removable

    /** Same as [attach]. */
    fun <T> bind(liveResource: LiveData<Resource<T>>): Removable = attach(liveResource)
}
