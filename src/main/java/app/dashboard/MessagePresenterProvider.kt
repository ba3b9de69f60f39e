/*
 * Serves as a lazy initializer that asks the Koin root scope for a MessageListener under the
 * presenter qualifier.
 */
package app.dashboard

import com.taldatix.measurementapp.common.CommonDependency
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import dialog.MessageListener

/**
 * Resolves the message presenter from the coordinator's Koin scope.
 */
@OptIn(KoinInternalApi::class)
class MessagePresenterProvider(
    val coordinator: DashboardCoordinatorImpl,
    val presenter: CommonDependency.MESSAGE_PRESENTER,
) : Function0<Any> {
    override fun invoke(): Any {
        val koin = coordinator.getKoin().scopeRegistry
        val typeClass = MessageListener::class
        val koinScope = koin.rootScope
        // No parameters are passed to the definition.
        return koinScope.get(typeClass, presenter, null)
    }
}
