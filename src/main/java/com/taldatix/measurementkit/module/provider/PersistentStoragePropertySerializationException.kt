package com.taldatix.measurementkit.module.provider

import kotlinx.serialization.SerializationException

/**
 * Exception thrown when a property could not be serialized.
 */
internal class PersistentStoragePropertySerializationException(
    message: String,
    cause: SerializationException?,
) : PersistentStorageException(message, cause)
