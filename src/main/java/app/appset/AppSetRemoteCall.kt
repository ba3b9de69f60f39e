package app.appset

import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * The remote call that asks a connected [AppSetClient] for the app set id; the result arrives in
 * the TaskCompletionSource.
 */
interface AppSetRemoteCall : RemoteCall<AppSetClient, TaskCompletionSource<AppSetInfo>> {
    fun requestAppSetId(client: Any?, callback: Any?)

    override fun accept(client: AppSetClient, source: TaskCompletionSource<AppSetInfo>) {
        requestAppSetId(client, source)
    }
}
