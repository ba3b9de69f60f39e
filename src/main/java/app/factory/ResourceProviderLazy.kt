package app.factory

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import app.attribution.TabSource
import dialog.MessageListener

/**
 * kind picks both the owner and the dependency: 0 expects a MainActivity, and any other value
 * expects a MainCoordinatorImpl.
 */
internal class ResourceProviderLazy(private val owner: Any, private val dependency: CommonDependency, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // A mismatched owner or dependency type throws ClassCastException when invoked.
            ub.a_2.a(owner as MainActivity).a.c().a(dependency as CommonDependency.APP_RESOURCE_PROVIDER, TabSource::class, null)
        }
        else -> {
            ub.a_2.a(owner as MainCoordinatorImpl).a.c().a(dependency as CommonDependency.MESSAGE_PRESENTER, MessageListener::class, null)
        }
    }
}
