/*
 * Holds properties in a plain in-memory map with no persistence; listener registration does
 * nothing, and putting null deletes the entry rather than storing it.
 */
package com.taldatix.measurementkit.module.provider

import format.TypeToken
import app.logging.PlayerSession

internal class InMemoryStorage : PersistentStorage2 {

    private val properties = mutableMapOf<String, Any>()

    override fun clear() {
        properties.clear()
    }

    override fun addListener(platformContext: PlayerSession) {
        // No op
    }

    /**
     * A stored value of another type yields null, as if the property were unset.
     */
    override fun getRaw(propertyName: String, propertyType: TypeToken<*>): Any? =
        properties[propertyName]?.takeIf { propertyType.kClass.isInstance(it) }

    override fun putRaw(propertyName: String, propertyType: TypeToken<*>, value: Any?) {
        if (value == null) {
            properties.remove(propertyName)
        } else {
            properties[propertyName] = value
        }
    }

}
