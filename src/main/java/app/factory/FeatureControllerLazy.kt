package app.factory

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import dialog.ActivityHook
import dialog.ErrorHandler

/**
 * Same kind switch: 0 resolves ErrorHandler for a MainActivity, and otherwise ActivityHook for a
 * MainCoordinatorImpl.
 */
internal class FeatureControllerLazy(private val owner: Any, private val dependency: CommonDependency, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            ub.a_2.a(owner as MainActivity).a.c().a(dependency as CommonDependency.ERROR_HANDLER, ErrorHandler::class, null)
        }
        else -> {
            ub.a_2.a(owner as MainCoordinatorImpl).a.c().a(dependency as CommonDependency.MEASUREMENT_FEATURE_CONTROLLER, ActivityHook::class, null)
        }
    }
}
