package app.appset

import android.content.Context
import android.os.IBinder
import android.os.Looper
import com.google.android.gms.common.api.internal.ConnectionCallbacks
import com.google.android.gms.common.api.internal.OnConnectionFailedListener
import com.google.android.gms.common.internal.ClientSettings
import com.google.android.gms.common.internal.GmsClient

/**
 * Connection to Play services' app set service (bound with [START_ACTION], API id [API_ID]).
 * [getService] gives the connected [AppSetServiceProxy].
 */
class AppSetClient(
    context: Context,
    looper: Looper,
    settings: ClientSettings,
    callbacks: ConnectionCallbacks,
    listener: OnConnectionFailedListener,
) : GmsClient<AppSetServiceProxy>(context, looper, API_ID, settings, callbacks, listener) {

    override fun createServiceInterface(binder: IBinder): AppSetServiceProxy {
        val local = binder.queryLocalInterface(AppSetServiceProxy.DESCRIPTOR)
        return local as? AppSetServiceProxy ?: AppSetServiceProxy(binder)
    }

    override fun getServiceDescriptor(): String = AppSetServiceProxy.DESCRIPTOR

    override fun getStartServiceAction(): String = START_ACTION

    companion object {
        const val API_ID = 300
        const val START_ACTION = "com.google.android.gms.appset.service.START"
    }
}
