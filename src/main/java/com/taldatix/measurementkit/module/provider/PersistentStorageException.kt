package com.taldatix.measurementkit.module.provider

/**
 * Base class for all persistent storage module errors.
 */
sealed class PersistentStorageException(
    message: String? = null,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
