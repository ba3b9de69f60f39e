@file:OptIn(KoinInternalApi::class)

package login

import androidx.activity.ComponentActivity
import androidx.savedstate.SavedStateRegistryOwner
import com.taldatix.measurementapp.common.CommonDependency
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.mp.KoinPlatform

internal class GoogleLoginViewModelProvider(
    private val dependency: CommonDependency.GOOGLE_LOGIN_VIEW_MODEL,
    private val host: ComponentActivity
) : Function0<Any?> {
    override fun invoke(): Any? {
        // The host must also be a SavedStateRegistryOwner, otherwise invoke throws
        // IllegalStateException instead of resolving.
        val savedOwner = host as? SavedStateRegistryOwner
        if (savedOwner == null) {
            error("Owner is not an instance of SavedStateRegistryOwner")
        }
        val koin = KoinPlatform.getKoin()
        // Resolves the dependency's type from the default Koin instance, with the saved state of
        // the owner.
        return resolveViewModel(
            dependency.type,
            host.viewModelStore,
            null,
            host.defaultViewModelCreationExtras,
            dependency,
            koin.scopeRegistry.rootScope,
            null
        )
    }
}
