package login

import base.Activity2
import com.taldatix.measurementapp.common.CommonDependency
import di.platform.KoinPlatform
import di.viewmodel.resolveStateViewModel
import state.SavedStateOwner

internal class EmailAddressLoginViewModelProvider(
    private val dependency: CommonDependency.EMAIL_ADDRESS_LOGIN_VIEW_MODEL,
    private val host: Activity2
) : Function0<Any?> {
    override fun invoke(): Any? {
        // The host must also be a SavedStateOwner, otherwise invoke throws IllegalStateException
        // instead of resolving.
        val savedOwner = host as? SavedStateOwner
        if (savedOwner == null) {
            error("Owner is not an instance of SavedStateRegistryOwner")
        }
        val koin = KoinPlatform.defaultKoin()
        // Resolves the dependency's type from the default Koin instance through the saved-state
        // owner.
        return resolveStateViewModel(
            koin,
            savedOwner,
            dependency.type,
            dependency,
            null,
            null
        )
    }
}
