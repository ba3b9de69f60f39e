/*
 * Read-only list that stores each element inside a Wrapped and exposes the unwrapped values
 * through List delegation. Each public constructor, whether from an Iterable or empty, goes
 * through the private wrapped-list constructor. Equality, hashing and printing all work on the
 * wrapped list. The nested Serializer encodes that list element by element through
 * WrappedSerializer.
 */
package org.lanvibex.model.support

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import format.WrappedSerializer
import format.safeListOf
import format.unwrapAll

// Elements are stored wrapped; the list view exposes the unwrapped values.
@Serializable(with = SafeList.Serializer::class)
data class SafeList<E : Any> private constructor(private val _values: List<Wrapped<E>>) : List<E> by _values.unwrapAll() {
    /**
     * Wraps each element and keeps iteration order, so an empty iterable gives an empty list.
     */
    constructor(values: Iterable<E>) : this(values.map { Wrapped(it) })

    constructor() : this(emptyList<Wrapped<E>>())

    companion object {
        @JvmStatic
        fun <E : Any> of(vararg elements: E): SafeList<E> {
            return safeListOf(*elements)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A plain List holding the same elements is never equal to a SafeList under this check.
        if (other !is SafeList<*>) return false

        // The comparison is between the wrapped lists, so it rests on how Wrapped defines
        // equality.
        if (_values != other._values) return false

        return true
    }

    override fun hashCode(): Int {
        return _values.hashCode()
    }

    override fun toString(): String {
        // Example: elements 1 and 2 print as "[1, 2]", using each unwrapped element's toString.
        return "[${_values.unwrapAll().joinToString(", ")}]"
    }

    class Serializer<E : Any>(valueSerializer: KSerializer<E>) : KSerializer<SafeList<E>> {
        /**
         * Each element passes through WrappedSerializer around valueSerializer, and the whole
         * is written as an ordinary list.
         */
        private val listSerializer = ListSerializer(WrappedSerializer(valueSerializer))

        override val descriptor: SerialDescriptor = listSerializer.descriptor

        override fun serialize(encoder: Encoder, value: SafeList<E>) {
            listSerializer.serialize(encoder, value._values)
        }

        override fun deserialize(decoder: Decoder): SafeList<E> {
            // The decoded elements are already Wrapped, so they go straight to the private
            // constructor without being wrapped again.
            return SafeList(listSerializer.deserialize(decoder))
        }
    }
}
