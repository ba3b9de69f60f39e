/*
 * Delegates properties to PersistentStorage2: reads and writes use the given key, or the property
 * name when key is null, with the type token and encrypted flag passed through.
 * DefaultValueDelegate wraps one so null reads yield a default.
 */
package com.taldatix.measurementkit.module.provider

import format.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StoredPropertyDelegate<in P : Any, T : Any>(
    val storage: PersistentStorage2,
    val propertyType: TypeToken<T>,
    val key: String?,
    val encrypted: Boolean
) : ReadWriteProperty<P, T?> {
    override fun getValue(thisRef: P, property: KProperty<*>): T? =
        storage.get(key ?: property.name, propertyType, encrypted)

    override fun setValue(thisRef: P, property: KProperty<*>, value: T?) {
        storage.put(key ?: property.name, propertyType, encrypted, value)
    }

    class DefaultValueDelegate<in P : Any, T : Any>(
        val impl: StoredPropertyDelegate<P, T>,
        val defaultValue: () -> T
    ) : ReadWriteProperty<P, T> {
        /**
         * A null read calls defaultValue() each time; the default is not written back to storage.
         */
        override fun getValue(thisRef: P, property: KProperty<*>): T =
            impl.getValue(thisRef, property) ?: defaultValue()

        override fun setValue(thisRef: P, property: KProperty<*>, value: T) {
            impl.setValue(thisRef, property, value)
        }
    }

    fun withDefault(defaultValue: () -> T): DefaultValueDelegate<P, T> =
        DefaultValueDelegate(this, defaultValue)
}
