package org.lanvibex.model.common

import kotlinx.serialization.Serializable
import serializers.OptionalResponseSerializer

/**
 * Container for a response that is (de)serialized by [OptionalResponseSerializer].
 *
 * The generated `OptionalResponse.serializer(typeSerial0)` builds an [OptionalResponseSerializer]
 * around the serializer of R.
 *
 * @see OptionalResponseSerializer
 */
@Serializable(with = OptionalResponseSerializer::class)
data class OptionalResponse<R>(val response: R)
