/*
 * A lazy provider that resolves an error handler from Koin's root scope when invoked.
 */
package app.dashboard

import com.taldatix.measurementapp.common.CommonDependency
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import dialog.ErrorHandler

@OptIn(KoinInternalApi::class)
class ResolveDependencyFunction(
    val owner: DashboardCoordinatorImpl,
    val errorHandler: CommonDependency.ERROR_HANDLER,
) : Function0<Any> {
    /**
     * The error-handler dependency is passed as the qualifier argument, with no parameters, so the
     * lookup picks the matching definition.
     */
    override fun invoke(): Any =
        owner.getKoin().scopeRegistry.rootScope
            .get(
                ErrorHandler::class,
                errorHandler,
                null,
            )
}
