/*
 * Keeps typed properties in an encrypted SharedPreferences file, with an in-memory cache in front.
 * Each value is serialized to CBOR and stored as a Base64 string under a key prefixed with
 * com.taldatix.measurementkit. addListener must run first, because it opens the preferences that
 * every later read, write and clear uses. getRaw, putRaw and clear work under the object's lock,
 * while get and put route through PersistentStorageHelper.
 */
package com.taldatix.measurementkit.module.provider

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.logging.PlayerSession
import app.observable.MeasurementKitTag
import format.CborFormat
import format.TypeToken
import kotlinx.serialization.SerializationException
import java.io.File
import java.util.HashMap

@SuppressLint("SyntheticAccessor")
internal class EncryptedPropertyStore() : PersistentStorage2 {

    /**
     * Name of the encrypted preferences file, used both for the first open and for the retry after
     * wiping.
     */
    private val namespace = "com.taldatix.measurementkit.Defaults"
    private val serializer = CborFormat(PolymorphicModules.serializersModule)
    /**
     * Decoded values keyed by full key; only non-null values are kept, so a key that is absent is
     * looked up in preferences again on each read.
     */
    private val cache = HashMap<String, Any?>()
    /**
     * Set only by addListener; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var preferences: SharedPreferences

    override fun addListener(platformContext: PlayerSession) {
        // Master key alias from the Android keystore, created on first use and reused for the
        // retry below.
        val keyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        try {
            preferences = EncryptedSharedPreferences.create(
                namespace,
                keyAlias,
                platformContext.getContext(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            MeasurementKitTag.DEFAULT.errorWithCause(e) { "Could not open encrypted preferences: $e" }
            // The encrypted store could not be opened: wipe every shared preferences file, then retry.
            val context = platformContext.getContext()
            try {
                // The shared_prefs directory sits beside filesDir; list returns null if it is
                // missing, hence the empty fallback.
                val dir = File(context.filesDir.parent + "/shared_prefs/")
                val children = dir.list() ?: emptyArray()

                for (i in children.indices) {
                    // Clears each file through the framework first, so any instance already loaded
                    // in memory drops its entries too, then deletes the file; this touches every
                    // preferences file of the app, not only this store's.
                    context.getSharedPreferences(children[i].replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().apply()
                    File(dir, children[i]).delete()
                }
            } catch (e: Exception) {
                MeasurementKitTag.DEFAULT.warn { "Could not clear shared preferences" }
            }
            // This second attempt has no catch, so if it fails too the exception leaves
            // addListener.
            preferences = EncryptedSharedPreferences.create(
                namespace,
                keyAlias,
                platformContext.getContext(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> get(propertyName: String, propertyType: TypeToken<T>, secure: Boolean): T? {
        // Passes this store and the secure flag to the helper; getRaw and putRaw themselves never
        // read the flag.
        return PersistentStorageHelper.getPersistentProperty(this, propertyType, propertyName, secure) as T?
    }

    override fun <T : Any> put(propertyName: String, propertyType: TypeToken<T>, secure: Boolean, value: T?) {
        PersistentStorageHelper.setPersistentProperty(this, propertyName, propertyType, secure, value)
    }

    /**
     * The cache and the preferences are cleared under the same lock; apply updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    override fun clear() = synchronized(this) {
        cache.clear()
        preferences.edit().run {
            clear()
            apply()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getRaw(propertyName: String, propertyType: TypeToken<*>): Any? = synchronized(this) {
        // For example, propertyName userId becomes com.taldatix.measurementkit.userId, the key
        // used by both the cache and the preferences.
        val fullName = "com.taldatix.measurementkit.$propertyName"

        var value = cache[fullName]

        // Reads preferences when nothing is cached or when the cached object is not of the
        // requested class, such as a String cached earlier and now asked for as an Int.
        if (value == null || !propertyType.kClass.isInstance(value)) {
            value = preferences.getString(fullName, null)?.let { string ->
                val bytes = Base64.decode(string, Base64.NO_WRAP)

                try {
                    serializer.decode(propertyType as TypeToken<Any>, bytes)
                } catch (cause: SerializationException) {
                    // Only CBOR decoding errors are wrapped with the property name and type; a
                    // malformed Base64 string fails before the try.
                    throw PersistentStoragePropertySerializationException(
                        "Could not deserialize property '$propertyName' of type '$propertyType'", cause
                    )
                }
            }

            if (value != null) {
                cache[fullName] = value
            }
        }

        value
    }

    @Suppress("UNCHECKED_CAST")
    override fun putRaw(propertyName: String, propertyType: TypeToken<*>, value: Any?) = synchronized(this) {
        val fullName = "com.taldatix.measurementkit.$propertyName"

        // Unchanged values, compared with equals, skip the write; removing a key that is neither
        // cached nor stored skips it too.
        val changed = if (value == null) {
            val prev = cache.remove(fullName)
            (prev != null || preferences.contains(fullName))
        } else {
            // A key not yet cached counts as changed, so its first put always writes, even when
            // preferences already hold the same value.
            val prev = cache.put(fullName, value)
            (prev != value)
        }

        if (changed) {
            if (value == null) {
                preferences.edit().run {
                    remove(fullName)
                    apply()
                }
            } else {
                val bytes = try {
                    serializer.encode(propertyType as TypeToken<Any>, value)
                } catch (cause: SerializationException) {
                    throw PersistentStoragePropertySerializationException(
                        "Could not serialize property '$propertyName' of type '$propertyType'", cause
                    )
                }

                preferences.edit().run {
                    putString(fullName, Base64.encodeToString(bytes, Base64.NO_WRAP))
                    apply()
                }
            }
        }

        // Gives the synchronized block a Unit result to match the function's return type.
        Unit
    }

}
