package com.taldatix.measurementkit.module.provider

/**
 * Exception thrown when a new [EncryptionKey] could not be queried.
 */
internal class PersistentStorageEncryptionKeyMissingException : PersistentStorageException()
