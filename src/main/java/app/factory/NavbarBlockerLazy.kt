package app.factory

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import app.attribution.ProviderState
import app.lifecycle.util.OwnerBoundActions

/**
 * kind 0 expects a MainActivity and NAVBAR_UPDATES_BLOCKER; any other kind expects a
 * MainCoordinatorImpl and FEATURES_CONFIGURATION.
 */
internal class NavbarBlockerLazy(private val owner: Any, private val dependency: CommonDependency, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            ub.a_2.a(owner as MainActivity).a.c().a(dependency as CommonDependency.NAVBAR_UPDATES_BLOCKER, OwnerBoundActions::class, null)
        }
        else -> {
            ub.a_2.a(owner as MainCoordinatorImpl).a.c().a(dependency as CommonDependency.FEATURES_CONFIGURATION, ProviderState::class, null)
        }
    }
}
