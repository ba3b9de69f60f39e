package com.taldatix.measurementkit.module.provider

import app.logging.PlayerSession
import format.TypeToken

/**
 * Typed get/put pair with untyped getRaw/putRaw, which skip the nullability flag.
 */
interface PersistentStorage2 {
    fun <T> get(propertyName: String, propertyType: TypeToken<T>, isNullable: Boolean): T
    fun clear()
    fun <T> put(propertyName: String, propertyType: TypeToken<T>, isNullable: Boolean, value: T)
    /**
     * The raw pair does no type checks; PersistentStorageHelper adds them.
     */
    fun getRaw(propertyName: String, propertyType: TypeToken<*>): Any?
    fun putRaw(propertyName: String, propertyType: TypeToken<*>, value: Any?)
    fun addListener(listener: PlayerSession)
}
