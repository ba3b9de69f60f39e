/*
 * Supplies a ConfigurationHolder when invoked by resolving it from the root scope of Koin's global
 * context, qualified by the configuration container and with no parameters; the opt-in covers the
 * internal scope-registry access.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.factory

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import app.measurement.viewmodel.ConfigurationHolder
import org.koin.core.context.GlobalContext

internal class DependencyProviderLambda(private val owner: MainCoordinatorImpl, private val configContainer: CommonDependency.CONFIGURATION_CONTAINER) : () -> Any {
    override fun invoke(): Any {
        return GlobalContext.get().scopeRegistry.rootScope.get<ConfigurationHolder>(ConfigurationHolder::class, configContainer, null)
    }
}
