/*
 * Picks a root-scope Koin lookup by kind: 0 gets OwnerBoundActions through the MainActivity
 * owner's Koin, qualified by the navbar blocker. Any other kind gets a ProviderState through the
 * global context, qualified by the features configuration. A mismatched owner or dependency throws
 * ClassCastException.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.factory

import org.koin.core.context.GlobalContext
import org.koin.android.ext.android.getKoin
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import app.attribution.ProviderState
import app.lifecycle.util.OwnerBoundActions

internal class NavbarBlockerLazy(private val owner: Any, private val dependency: CommonDependency<*>, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (owner as MainActivity).getKoin().scopeRegistry.rootScope.get<OwnerBoundActions>(OwnerBoundActions::class, dependency as CommonDependency.NAVBAR_UPDATES_BLOCKER, null)
        }
        else -> {
            // This is a type check only; the global lookup does not use the owner.
            owner as MainCoordinatorImpl
            GlobalContext.get().scopeRegistry.rootScope.get<ProviderState>(ProviderState::class, dependency as CommonDependency.FEATURES_CONFIGURATION, null)
        }
    }
}
