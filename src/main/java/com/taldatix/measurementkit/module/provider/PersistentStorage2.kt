package com.taldatix.measurementkit.module.provider

import app.logging.PlayerSession
import format.TypeToken

/**
 * Typed get/put pair with untyped getRaw/putRaw. get and put go through PersistentStorageHelper,
 * which adds the type checks; the raw pair does none.
 */
interface PersistentStorage2 {
    /** The value stored for [propertyName], or null when none (or none readable) is stored. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(propertyName: String, propertyType: TypeToken<T>, secure: Boolean): T? =
        PersistentStorageHelper.getPersistentProperty(this, propertyType, propertyName, secure) as T?

    fun clear()

    /** Stores [value] for [propertyName]; null removes it. */
    fun <T : Any> put(propertyName: String, propertyType: TypeToken<T>, secure: Boolean, value: T?) =
        PersistentStorageHelper.setPersistentProperty(this, propertyName, propertyType, secure, value)

    fun getRaw(propertyName: String, propertyType: TypeToken<*>): Any?
    fun putRaw(propertyName: String, propertyType: TypeToken<*>, value: Any?)

    /** Opens the storage for the app of [platformContext]; before this nothing can be read. */
    fun addListener(platformContext: PlayerSession)
}
