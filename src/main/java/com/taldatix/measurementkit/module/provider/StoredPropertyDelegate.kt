package com.taldatix.measurementkit.module.provider

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * With a null key the property name is the storage key, so renaming the property loses access to
 * stored data.
 */
class StoredPropertyDelegate<in P : Any, T>(
    val storage: PersistentStorage2,
    val propertyType: db.n_2<T>,
    val key: String?,
    val encrypted: Boolean
) : ReadWriteProperty<P, T> {
    override fun getValue(thisRef: P, property: KProperty<*>): T =
        storage.get<T>(key ?: property.name, propertyType, encrypted)

    override fun setValue(thisRef: P, property: KProperty<*>, value: T) {
        storage.put<T>(key ?: property.name, propertyType, encrypted, value)
    }

    class DefaultValueDelegate<in P : Any, T>(
        val impl: StoredPropertyDelegate<P, T>,
        val defaultValue: () -> T & Any
    ) : ReadWriteProperty<P, T & Any> {
        /**
         * The default is computed on every read that finds null and is never written back to
         * storage.
         */
        override fun getValue(thisRef: P, property: KProperty<*>): T & Any =
            impl.getValue(thisRef, property) ?: defaultValue()

        /**
         * Only non-null values can be stored through this delegate.
         */
        override fun setValue(thisRef: P, property: KProperty<*>, value: T & Any) {
            impl.setValue(thisRef, property, value)
        }
    }

    fun withDefault(defaultValue: () -> T & Any): DefaultValueDelegate<P, T> =
        DefaultValueDelegate(this, defaultValue)
}
