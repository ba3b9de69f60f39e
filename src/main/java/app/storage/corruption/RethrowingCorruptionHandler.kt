package app.storage.corruption

import androidx.datastore.core.CorruptionException
import f0.a_2

class RethrowingCorruptionHandler<T : Any> : a_2<T> {
    override fun a(ex: CorruptionException): T? {
        // Never returns a value; the corruption exception propagates to the caller unchanged.
        throw ex
    }
}
