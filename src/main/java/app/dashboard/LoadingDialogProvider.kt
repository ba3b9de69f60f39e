package app.dashboard

import app.callbacks.LazyValueProvider
import com.taldatix.measurementapp.common.CommonDependency
import dialog.LifecycleBinder

/**
 * Resolves the loading dialog from the coordinator's Koin scope.
 */
class LoadingDialogProvider(
    val coordinator: DashboardCoordinatorImpl,
    val key: CommonDependency.LOADING_DIALOG,
    val startCallback: LazyValueProvider,
) : Function0<Any> {
    override fun invoke(): Any {
        // This runs only on the first read of loadingDialogLazy, and resolves key as a
        // LifecycleBinder with startCallback passed along.
        val koin = ub.a_2.a(coordinator).a
        val koinScope = koin.c()
        val lifecycleBinder = LifecycleBinder::class
        return koinScope.a(key, lifecycleBinder, startCallback)
    }
}
