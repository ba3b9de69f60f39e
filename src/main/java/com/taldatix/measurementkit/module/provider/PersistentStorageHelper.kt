/*
 * Type-checks values moving between callers and a PersistentStorage2's getRaw and putRaw, using
 * the TypeToken's class. A failed read or a type mismatch on read becomes null plus a log entry,
 * while a mismatched non-null write throws; null passes both ways unchecked.
 */
package com.taldatix.measurementkit.module.provider

import app.observable.MeasurementKitTag
import format.TypeToken

object PersistentStorageHelper {
    fun getPersistentProperty(
        storage: PersistentStorage2,
        propertyType: TypeToken<*>,
        propertyName: String,
        isNullable: Boolean
    ): Any? {
        // Serialization failures and a missing encryption key are logged and treated as if nothing
        // were stored; any other exception from getRaw propagates.
        val value = try {
            storage.getRaw(propertyName, propertyType)
        } catch (e: PersistentStoragePropertySerializationException) {
            MeasurementKitTag.DEFAULT.errorWithCause(e) { "Failed to read property '$propertyName' of type '$propertyType'" }
            null
        } catch (e: PersistentStorageEncryptionKeyMissingException) {

            MeasurementKitTag.DEFAULT.errorWithCause(e) { "Encryption key for persistent storage is missing" }
            null
        }

        // For example, a String stored under a property whose token class is Int fails isInstance,
        // is logged as a warning and is read as null.
        return if (value == null || propertyType.kClass.isInstance(value)) {
            value
        } else {
            // a stored value that does not match the property type is ignored
            MeasurementKitTag.DEFAULT.warn { "Invalid value stored for property '$propertyName': '$value'" }
            null
        }
    }

    fun setPersistentProperty(
        storage: PersistentStorage2,
        propertyName: String,
        propertyType: TypeToken<*>,
        isNullable: Boolean,
        value: Any?
    ) {
        if (value == null) {
            storage.putRaw(propertyName, propertyType, null)
        } else {
            // A mismatched value makes error throw IllegalStateException, so it is never written.
            if (!propertyType.kClass.isInstance(value)) {
                error("Invalid value supplied for property '$propertyName' of type '$propertyType': '$value'")
            }

            storage.putRaw(propertyName, propertyType, value)
        }
    }
}
