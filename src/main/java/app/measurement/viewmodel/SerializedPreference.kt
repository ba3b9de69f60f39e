package app.measurement.viewmodel

import androidx.lifecycle.SavedStateHandle

import app.resource.ValueHolder

/**
 * The source is stored under key and the current value under otherKey. Each of the two has its own
 * pair of transforms.
 */
internal class SerializedPreference(
    private val store: SavedStateHandle,
    private val key: String,
    private val decoder: (ByteArray) -> Any?,
    private val encoder: (Any?) -> Any?,
    private val otherKey: String,
    private val readTransform: (ByteArray) -> Any?,
    private val writeTransform: (Any?) -> Any?
) : ValueHolder<Any, Any> {

    /**
     * Reads back what was written under key, using decoder. A missing entry gives null without
     * calling the transform, and the stored value must be a ByteArray.
     */
    override var source: Any?
        get() = (store.get<Any>(key) as ByteArray?)?.let(decoder)
        set(value) {
            store[key] = encoder(value)
        }

    /**
     * A missing entry gives null without calling the transform, and the stored value must be a
     * ByteArray.
     */
    override fun currentValue(): Any? = (store.get<Any>(otherKey) as ByteArray?)?.let(readTransform)

    override fun setValue(value: Any?) {
        store[otherKey] = writeTransform(value)
    }
}
