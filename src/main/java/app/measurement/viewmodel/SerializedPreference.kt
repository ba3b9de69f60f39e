package app.measurement.viewmodel

import androidx.lifecycle.Y

import app.typecheck.ArgumentDecoder
import app.codec.RequestCodec
import app.resource.ValueHolder
import app.serialization.ValueDecoder
import app.serialization.ValueEncoder

/**
 * The source is stored under key and the current value under otherKey. Each of the two has its own
 * pair of transforms.
 */
internal class SerializedPreference(
    private val store: Y,
    private val key: String,
    private val decoder: ValueEncoder,
    private val encoder: ValueDecoder,
    private val otherKey: String,
    private val readTransform: RequestCodec,
    private val writeTransform: ArgumentDecoder
) : ValueHolder {

    override fun setSource(value: Any) {
        store.c(encoder(value), key)
    }

    /**
     * A missing entry gives null without calling the transform, and the stored value must be a
     * ByteArray.
     */
    override fun currentValue(): Any? = (store.b(otherKey) as ByteArray?)?.let(readTransform)

    override fun setValue(value: Any) {
        store.c(writeTransform(value), otherKey)
    }

    /**
     * Reads back what setSource wrote under key, using decoder.
     */
    override fun getSource(): Any? = (store.b(key) as ByteArray?)?.let(decoder)
}
