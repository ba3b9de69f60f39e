package app.dashboard

import com.taldatix.measurementapp.common.CommonDependency
import dialog.MessageListener

/**
 * Resolves the message presenter from the coordinator's Koin scope.
 */
class MessagePresenterProvider(
    val coordinator: DashboardCoordinatorImpl,
    val presenter: CommonDependency.MESSAGE_PRESENTER,
) : Function0<Any> {
    override fun invoke(): Any {
        // This is the same scope lookup as LoadingDialogProvider, but with null as the extra
        // argument.
        val koin = ub.a_2.a(coordinator).a
        val typeClass = MessageListener::class
        val koinScope = koin.c()
        return koinScope.a(presenter, typeClass, null)
    }
}
