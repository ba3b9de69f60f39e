/*
 * Builds a read-only set from plain values by wrapping each one in Wrapped, and serializes that
 * wrapped form through WrappedSerializer. The constructors and of wrap values on the way in. The
 * serializer reads and writes _values directly and never rewraps them.
 */
package org.lanvibex.model.support

import format.WrappedSerializer
import format.unwrapAll
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.SetSerializer

// Read-only set: queries go to the unwrapped elements, while _values keeps the wrapped form that is serialized.
@ConsistentCopyVisibility
@Serializable(with = SafeSet.SafeSetSerializer::class)
data class SafeSet<E : Any> private constructor(
    private val _values: Set<Wrapped<E>>
) : Set<E> by _values.unwrapAll() {
    /**
     * LinkedHashSet keeps first-seen order, and equal values wrap to equal Wrapped instances, so
     * of(1, 1, 2) holds two elements.
     */
    constructor(values: Iterable<E>) : this(values.mapTo(LinkedHashSet<Wrapped<E>>()) { Wrapped(it) })
    constructor() : this(emptySet<Wrapped<E>>())
    companion object {
        @JvmStatic
        fun <E : Any> of(vararg elements: E): SafeSet<E> =
            SafeSet(elements.toList().toSet())
    }
    class SafeSetSerializer<E : Any>(
        valueSerializer: KSerializer<E>
    ) : KSerializer<SafeSet<E>> {
        private val setSerializer = SetSerializer(
            WrappedSerializer(valueSerializer)
        )
        override val descriptor: SerialDescriptor = setSerializer.descriptor
        /**
         * The decoded set is already wrapped, so it goes straight to the private constructor.
         */
        override fun deserialize(decoder: Decoder): SafeSet<E> =
            SafeSet(setSerializer.deserialize(decoder))
        override fun serialize(encoder: Encoder, value: SafeSet<E>) =
            setSerializer.serialize(encoder, value._values)
    }
    /**
     * Prints the unwrapped elements, e.g. {a, b}, rather than the wrapped _values.
     */
    override fun toString(): String = "{" + _values.unwrapAll().joinToString(", ") + "}"
}
