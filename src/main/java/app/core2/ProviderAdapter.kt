/*
 * A single class serves several supplier interfaces, and the kind passed at construction only
 * matters to fetchValue, which throws an UnmappedMeasurementFlag for every kind. get returns the
 * RemoteConfigManager singleton. requestAppSetId sends one synchronous binder transaction to the
 * app set service, with a callback binder that wraps the given completion source. The companion
 * holds JVM-static helpers for notification type and UUID string conversion, including
 * null-passing variants, plus a blocking bridge that runs a suspend block from non-coroutine code.
 */
package app.core2

import android.os.Parcel
import app.appset.AppSetClient
import app.appset.AppSetIdCallback
import app.appset.AppSetServiceProxy
import app.config.ValueSupplier
import app.inject.ProviderResult
import app.measurement.Provider2
import app.params.RequestParams
import app.provider.InstanceProvider
import app.tasks.CompletionSource
import app.ui.geofence.NotificationType
import app.appset.AppSetRemoteCall
import app.measurement.UnmappedMeasurementFlag
import com.google.firebase.perf.config.RemoteConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import java.util.UUID
import kotlin.coroutines.EmptyCoroutineContext

class ProviderAdapter(val kind: Int) :
    ValueSupplier,
    InstanceProvider,
    Provider2, AppSetRemoteCall {

    /**
     * The second argument is discarded, so the result equals one built from kind alone.
     */
    constructor(kind: Int, ignored: Any?) : this(kind)

    override fun fetchValue(): Any? =
        when (kind) {
            // Kinds 4, 5 and 6 each throw with their own argument pair; any other kind throws with
            // a shared pair.
            4 -> throw UnmappedMeasurementFlag("A4_2", "K")
            5 -> throw UnmappedMeasurementFlag("A4_2", "e0")
            6 -> throw UnmappedMeasurementFlag("A4_2", "x")
            else -> throw UnmappedMeasurementFlag("e5_2", "e")
        }

    override fun get(): Any? {
        val instance = RemoteConfigManager.getInstance()
        ProviderResult.checkNotNull(instance)
        return instance
    }

    /**
     * Both arguments arrive untyped and are cast, so wrong types throw ClassCastException before
     * any parcel is obtained.
     */
    override fun requestAppSetId(client: Any?, callback: Any?) {
        val appSetClient = client as AppSetClient
        val completionSource = callback as CompletionSource
        val service = appSetClient.getService() as AppSetServiceProxy
        val params = RequestParams(null, null)
        val callbackBinder = AppSetIdCallback(completionSource)
        val data = Parcel.obtain()
        // Transaction 1 carries the request params followed by the callback binder.
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService")
        // In the usual AIDL layout, 1 marks that a non-null parcelable follows, so the service
        // reads the params next.
        data.writeInt(1)
        params.writeToParcel(data, 0)
        data.writeStrongBinder(callbackBinder)
        val reply = Parcel.obtain()
        try {
            // Flags 0 make this a two-way call. readException rethrows any exception the service
            // wrote into the reply, and the finally block recycles both parcels even then.
            service.remote.transact(1, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    companion object {
        @JvmStatic
        fun typeName(type: NotificationType): String = type.toString()

        /**
         * valueOf throws IllegalArgumentException for a name not in NotificationType.
         */
        @JvmStatic
        fun parseType(value: String): NotificationType =
            NotificationType.valueOf(value)

        @JvmStatic
        fun uuidToString(uuid: UUID): String = uuid.toString()

        /**
         * fromString throws IllegalArgumentException on malformed text.
         */
        @JvmStatic
        fun parseUuid(value: String): UUID =
            UUID.fromString(value)

        /** Room's enum converter for a stored notification type name: null stays null, an unknown name throws. */
        @JvmStatic
        fun toNotificationType(value: String?): NotificationType? = value?.let { parseType(it) }

        /** Room's converter for a stored UUID; null stays null. */
        @JvmStatic
        fun toUuid(value: String?): UUID? = value?.let { parseUuid(it) }

        /**
         * Blocks the calling thread until the block completes and returns its result. The cast is
         * unchecked, so a function of the wrong shape fails only when it is invoked.
         */
        @JvmStatic
        fun runInEmptyContext(function: Function2<*, *, *>): Any? =
            @Suppress("UNCHECKED_CAST") runBlocking(EmptyCoroutineContext, function as suspend CoroutineScope.() -> Any?)
    }
}
