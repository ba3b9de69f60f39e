package app.appset

import android.os.IBinder
import android.os.IInterface

/**
 * Client side of Play services' `IAppSetService`: callers write the transaction themselves and
 * send it through [remote].
 */
class AppSetServiceProxy(val remote: IBinder) : IInterface {
    override fun asBinder(): IBinder = remote

    companion object {
        const val DESCRIPTOR = "com.google.android.gms.appset.internal.IAppSetService"
    }
}
