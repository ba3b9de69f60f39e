package util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.resource.Resource

/** The state this live data holds now; null before its first value. */
fun <T> LiveData<Resource<T>>.currentResource(): Resource<T>? = value

/** The state this live data holds now, or [Resource.Initial] before its first value. */
fun <T> LiveData<Resource<T>>.resourceOrIdle(): Resource<T> = value ?: Resource.Initial()

/** Calls [onChanged] with every value this live data takes while [owner] is at least started. */
fun <T> LiveData<T>.observeState(owner: LifecycleOwner, onChanged: (T) -> Unit) = observe(owner) { onChanged(it) }

/** Calls [onChanged] with every value [liveData] takes while [owner] is at least started. */
fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, onChanged: (T) -> Unit) = liveData.observe(owner) { onChanged(it) }
