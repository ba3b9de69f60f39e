/*
 * Resolves a login view model from the default Koin root scope, using the activity's view model
 * store and default creation extras, with the dependency object passed as the qualifier and
 * supplying the type. Only the non-zero branch checks that the activity is a
 * SavedStateRegistryOwner, throwing IllegalStateException when it is not.
 */
@file:OptIn(KoinInternalApi::class)

package login

import androidx.activity.ComponentActivity
import androidx.savedstate.SavedStateRegistryOwner
import com.taldatix.measurementapp.common.CommonDependency
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.mp.KoinPlatform

// Shared body of two view model lookups; id 0 resolves the Google login model, any other id the navigation model
internal class ViewModelCreator(
    private val dependency: CommonDependency<*>,
    private val owner: ComponentActivity,
    private val id: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        if (id == 0) {
            val koin = KoinPlatform.getKoin()
            // The dependency must match the branch's type, or the cast throws ClassCastException.
            val dep = dependency as CommonDependency.GOOGLE_LOGIN_VIEW_MODEL
            val result = resolveViewModel(dep.type, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, dep, koin.scopeRegistry.rootScope, null)
            return result
        } else {
            val savedOwner = owner as? SavedStateRegistryOwner
            if (savedOwner != null) {
                val koin = KoinPlatform.getKoin()
                val dep = dependency as CommonDependency.NAVIGATION_VIEW_MODEL
                val result = resolveViewModel(dep.type, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, dep, koin.scopeRegistry.rootScope, null)
                return result
            } else {
                error("Owner is not an instance of SavedStateRegistryOwner")
            }
        }
    }
}
