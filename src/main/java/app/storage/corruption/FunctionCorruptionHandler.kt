package app.storage.corruption

import androidx.datastore.core.CorruptionException
import f0.a_2

class FunctionCorruptionHandler<T : Any>(private val produceNewData: (CorruptionException) -> T) : a_2<T> {
    override fun a(ex: CorruptionException): T? {
        // Replacement data comes from the supplied function; anything it throws propagates.
        return produceNewData(ex)
    }
}
