/*
 * Wraps a Decoder and forwards every call to it unchanged, returning the delegate's results and
 * its SerializersModule. The only added behaviour is that beginStructure records the
 * CompositeDecoder it returns in lastCompositeDecoder.
 */
package format

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.modules.SerializersModule

class DelegatingDecoder(private val delegate: Decoder): Decoder {
    /**
     * Null until the first beginStructure call on this wrapper; each later call overwrites it, so
     * it holds only the most recent structure.
     */
    private var lastCompositeDecoder: CompositeDecoder? = null

    override val serializersModule: SerializersModule
        get() = delegate.serializersModule

    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder {
        return delegate.beginStructure(descriptor).also { lastCompositeDecoder = it }
    }

    override fun decodeBoolean(): Boolean {
        return delegate.decodeBoolean()
    }

    override fun decodeByte(): Byte {
        return delegate.decodeByte()
    }

    override fun decodeChar(): Char {
        return delegate.decodeChar()
    }

    override fun decodeDouble(): Double {
        return delegate.decodeDouble()
    }

    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int {
        return delegate.decodeEnum(enumDescriptor)
    }

    override fun decodeFloat(): Float {
        return delegate.decodeFloat()
    }

    /**
     * Returns the delegate's inline decoder itself, so calls made through it bypass this wrapper.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder {
        return delegate.decodeInline(descriptor)
    }

    override fun decodeInt(): Int {
        return delegate.decodeInt()
    }

    override fun decodeLong(): Long {
        return delegate.decodeLong()
    }

    override fun decodeNotNullMark(): Boolean {
        return delegate.decodeNotNullMark()
    }

    override fun decodeNull(): Nothing? {
        return delegate.decodeNull()
    }

    override fun decodeShort(): Short {
        return delegate.decodeShort()
    }

    override fun decodeString(): String {
        return delegate.decodeString()
    }

    /**
     * The deserializer is handed to the delegate, so only beginStructure calls made directly on
     * this wrapper update lastCompositeDecoder.
     */
    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T {
        return delegate.decodeSerializableValue(deserializer)
    }
}
