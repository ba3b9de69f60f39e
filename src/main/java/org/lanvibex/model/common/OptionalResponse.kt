package org.lanvibex.model.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serializers.OptionalResponseSerializer

/**
 * Container for a response that is (de)serialized by [OptionalResponseSerializer].
 *
 * @see OptionalResponseSerializer
 */
@Serializable(with = OptionalResponseSerializer::class)
data class OptionalResponse<R>(val response: R) {
    companion object {
        /**
         * Takes the serializer for R. The module's contextual provider passes the first
         * type-argument serializer here.
         */
        fun <R> serializer(typeSerial0: KSerializer<R>): KSerializer<OptionalResponse<R>> {
            return OptionalResponseSerializer(typeSerial0)
        }
    }
}
