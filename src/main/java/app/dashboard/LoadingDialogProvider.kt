/*
 * Serves as the lazy initializer for the coordinator's loading dialog. Each call asks the Koin
 * root scope for a LifecycleBinder under the given qualifier, with parameters taken from
 * startCallback.
 */
package app.dashboard

import app.callbacks.LazyValueProvider
import com.taldatix.measurementapp.common.CommonDependency
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import dialog.LifecycleBinder
import org.koin.core.parameter.ParametersHolder

/**
 * Resolves the loading dialog from the coordinator's Koin scope.
 */
@OptIn(KoinInternalApi::class)
class LoadingDialogProvider(
    val coordinator: DashboardCoordinatorImpl,
    val key: CommonDependency.LOADING_DIALOG,
    val startCallback: LazyValueProvider,
) : Function0<Any> {
    /**
     * The parameters are produced on each call and cast to ParametersHolder.
     */
    override fun invoke(): Any {
        val koin = coordinator.getKoin().scopeRegistry
        val koinScope = koin.rootScope
        val lifecycleBinder = LifecycleBinder::class
        return koinScope.get(lifecycleBinder, key) { startCallback() as ParametersHolder }
    }
}
