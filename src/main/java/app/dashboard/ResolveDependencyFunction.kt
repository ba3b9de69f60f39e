package app.dashboard

import com.taldatix.measurementapp.common.CommonDependency
import dialog.ErrorHandler

class ResolveDependencyFunction(
    val owner: DashboardCoordinatorImpl,
    val errorHandler: CommonDependency.ERROR_HANDLER,
) : Function0<Any> {
    /**
     * Resolves an ErrorHandler anew on every call; nothing is cached here.
     */
    override fun invoke(): Any =
        ub.a_2.a(owner).a.c()
            .a(
                errorHandler,
                ErrorHandler::class,
                null,
            )
}
