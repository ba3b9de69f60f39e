package app.measurement.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.resource.ValueHolder

/**
 * ValueHolder keeping two values in one [SavedStateHandle] under separate keys,
 * each with its own functions to read and encode it.
 *
 * @param readValue mapping function to read the value
 * @param store storage holding the encoded values
 * @param rawValue mapping function to encode the value
 * @param cookie internal value key
 */
class PersistedValue<U : Any, V: Any>(
    private val store: SavedStateHandle,
    val cookie: String,
    val readValue: (ByteArray) -> U?,
    val rawValue: (U?) -> Any?,
    private val timestamp: String,
    private val readTimeStamp: (ByteArray) -> V?,
    private val getTimeStamp: (V?) -> Any?
) : ValueHolder<V, U> {

    /**
     * Source goes under the timestamp key, separate from the value under cookie. Stored entries
     * are cast to ByteArray; a missing key yields null without calling the reader.
     */
    override var source: V?
        get() = store.get<Any>(timestamp)?.let { readTimeStamp.invoke(it as ByteArray) }
        set(source) {
            store[timestamp] = getTimeStamp.invoke(source)
        }

    override fun currentValue(): U? {
        return store.get<Any>(cookie)?.let { readValue.invoke(it as ByteArray) }
    }

    override fun setValue(value: U?) {
        // Null is passed to rawValue as well, so rawValue decides how a cleared value is stored.
        store[cookie] = rawValue.invoke(value)
    }
}
