package com.taldatix.measurementkit.module.provider

import format.TypeToken
import app.logging.PlayerSession
import kotlin.reflect.full.safeCast

internal class InMemoryStorage : PersistentStorage2 {

    private val properties = mutableMapOf<String, Any>()

    /**
     * Values put here are readable only through this same object; nothing is written anywhere
     * else.
     */
    override fun <T : Any> get(propertyName: String, propertyType: TypeToken<T>, secure: Boolean): T? =
        getPersistentProperty(
            persistentStorage = this,
            propertyType = propertyType,
            propertyName = propertyName,
            secure = secure,
        )

    override fun <T : Any> put(propertyName: String, propertyType: TypeToken<T>, secure: Boolean, value: T?) {
        setPersistentProperty(this, propertyName, propertyType, secure, value)
    }

    override fun clear() {
        properties.clear()
    }

    override fun addListener(platformContext: PlayerSession) {
        // No op
    }

    override fun <T : Any> getRaw(propertyName: String, propertyType: TypeToken<T>): T? =
        properties[propertyName]?.let { propertyType.kClass.safeCast(it) }

    override fun <T : Any> putRaw(propertyName: String, propertyType: TypeToken<T>, value: T?) {
        // A null value removes the key, so the map never holds nulls and a later read returns
        // null.
        if (value == null) {
            properties.remove(propertyName)
        } else {
            properties[propertyName] = value
        }
    }

}
