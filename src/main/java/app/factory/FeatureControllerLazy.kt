/*
 * Picks a root-scope Koin lookup by kind: 0 gets an ErrorHandler through the MainActivity owner's
 * Koin, any other kind gets an ActivityHook through the global context. Owner and dependency are
 * cast per branch, so a mismatch throws ClassCastException.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.factory

import org.koin.core.context.GlobalContext
import org.koin.android.ext.android.getKoin
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import dialog.ActivityHook
import dialog.ErrorHandler

internal class FeatureControllerLazy(private val owner: Any, private val dependency: CommonDependency<*>, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (owner as MainActivity).getKoin().scopeRegistry.rootScope.get<ErrorHandler>(ErrorHandler::class, dependency as CommonDependency.ERROR_HANDLER, null)
        }
        else -> {
            // This is a type check only; the lookup below goes through GlobalContext and does not
            // use the owner.
            owner as MainCoordinatorImpl
            GlobalContext.get().scopeRegistry.rootScope.get<ActivityHook>(ActivityHook::class, dependency as CommonDependency.MEASUREMENT_FEATURE_CONTROLLER, null)
        }
    }
}
