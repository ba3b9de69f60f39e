/*
 * Implements TransientStorage on top of a PersistentStorage2, which is an InMemoryStorage when no
 * argument is given. Each property delegates reads and writes to a StoredPropertyDelegate over
 * that storage, wrapped in ObservableDelegate. The provider lifecycle callbacks do nothing, and
 * reset clears the backing storage.
 */
package com.taldatix.measurementkit.module.provider

import com.taldatix.measurementkit.module.support.ObservableImpl
import format.TypeToken
import app.messaging2.ProviderHost
import app.messaging2.ProviderListener
import app.observable.Observable
import app.observable.ObservableDelegate
import kotlin.properties.ReadWriteProperty
import kotlin.time.Duration

class TransientStorageProvider(
    private val storage: PersistentStorage2,
) : ProviderListener,
    TransientStorage,
    Observable<TransientStorage> by ObservableImpl() {
    constructor() : this(InMemoryStorage())

    override fun onCreate(context: ProviderHost) {
    }

    override fun onConfiguration(config: Map<String, String>) {
    }

    /**
     * The reified T supplies the TypeToken handed to storage, and withDefault gives reads
     * defaultValue when nothing is stored.
     */
    private inline fun <reified T : Any> requiredPropertyDelegate(
        noinline defaultValue: () -> T,
    ): ReadWriteProperty<TransientStorageProvider, T> =
        ObservableDelegate(StoredPropertyDelegate<TransientStorage, T>(storage, TypeToken(T::class), null, false).withDefault(defaultValue))

    /**
     * Like the required form but without a default, so the property type is nullable.
     */
    private inline fun <reified T : Any> optionalPropertyDelegate(): ReadWriteProperty<TransientStorageProvider, T?> =
        ObservableDelegate(StoredPropertyDelegate<TransientStorage, T>(storage, TypeToken(T::class), null, false))

    override var deviceToken: String? by optionalPropertyDelegate<String>()

    /**
     * Reads as false until a value is stored.
     */
    override var isCoinToUsdConversionEnabled: Boolean by
        requiredPropertyDelegate { false }

    override var timeOffset: Duration? by optionalPropertyDelegate<Duration>()

    /** Forgets every transient value. */
    fun reset() {
        // Clears the storage directly rather than through the property setters.
        storage.clear()
    }

    companion object {
        /** Log text of transient storage not yet created (read by the Java message tables). */
        @JvmStatic
        fun surveyMessage(): String = "Transient storage is not available yet"
    }
}
