package app.resource

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A [MutableLiveData] kept in a [SavedStateHandle] as bytes, under the key
 * "<qualified receiver class name>.<property name>". The first read builds the live data from the
 * stored bytes (null when nothing is stored); every value set on it afterwards is encoded and
 * stored again, so it comes back after the process is recreated.
 *
 * @param decode turns the stored bytes into a value
 * @param encode turns a value into the bytes to store
 */
class StateDelegate<T>(
    private val savedStateHandle: SavedStateHandle,
    private val decode: (ByteArray?) -> T?,
    private val encode: (T?) -> ByteArray?,
) : ReadOnlyProperty<Any, MutableLiveData<T>> {

    private var liveData: MutableLiveData<T>? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): MutableLiveData<T> {
        liveData?.let { return it }
        val key = checkNotNull(thisRef::class.qualifiedName) {
            "Receiver should be a stable (non anonymous or inner) class"
        } + "." + property.name
        val created = StoredLiveData(key, decode(savedStateHandle.get<ByteArray>(key)))
        liveData = created
        return created
    }

    private inner class StoredLiveData(private val key: String, initial: T?) : MutableLiveData<T>() {
        init {
            // Set directly, so restoring does not write the same bytes back.
            if (initial != null) super.setValue(initial)
        }

        override fun setValue(value: T?) {
            super.setValue(value)
            savedStateHandle[key] = encode(value)
        }

        override fun postValue(value: T?) {
            // postValue ends in setValue on the main thread, which stores the value.
            super.postValue(value)
        }
    }
}
