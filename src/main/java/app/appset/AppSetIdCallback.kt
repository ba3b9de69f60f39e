package app.appset

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Binder Play services calls back with the result of an app set id request (`IAppSetIdCallback`,
 * transaction 1: a Status, then the id and its scope). A successful status completes [source]
 * with the [AppSetInfo]; any other status fails it with an ApiException.
 */
class AppSetIdCallback(val source: TaskCompletionSource<AppSetInfo>) : Binder(), IInterface {
    init {
        attachInterface(this, DESCRIPTOR)
    }

    override fun asBinder(): IBinder = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags)
        }
        data.enforceInterface(DESCRIPTOR)
        if (code != TRANSACTION_ON_APP_SET_ID_INFO) {
            return false
        }
        val status = if (data.readInt() != 0) Status.CREATOR.createFromParcel(data) else null
        val info = if (data.readInt() != 0) readInfo(data) else null
        onAppSetIdInfo(status ?: Status.RESULT_INTERNAL_ERROR, info)
        return true
    }

    fun onAppSetIdInfo(status: Status, info: AppSetInfo?) {
        TaskUtil.setResultOrApiException(status, info, source)
    }

    companion object {
        const val DESCRIPTOR = "com.google.android.gms.appset.internal.IAppSetIdCallback"
        const val TRANSACTION_ON_APP_SET_ID_INFO = 1

        /** Reads the safe-parcelled result: field 1 the id, field 2 the scope. */
        @JvmStatic
        fun readInfo(parcel: Parcel): AppSetInfo {
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var id: String? = null
            var scope = 0
            while (parcel.dataPosition() < end) {
                val header = SafeParcelReader.readHeader(parcel)
                when (SafeParcelReader.getFieldId(header)) {
                    1 -> id = SafeParcelReader.createString(parcel, header)
                    2 -> scope = SafeParcelReader.readInt(parcel, header)
                    else -> SafeParcelReader.skipUnknownField(parcel, header)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            return AppSetInfo(id ?: "", scope)
        }
    }
}
