package resource

import androidx.lifecycle.LiveData
import app.resource.Resource
import app.resource.mapResource as mapResourceImpl

/** Same as [app.resource.mapResource]: maps the data inside each state. */
fun <T, R> LiveData<Resource<T>>.mapResource(mapper: (T) -> R) = mapResourceImpl(mapper)
