package login

import base.Activity2
import com.taldatix.measurementapp.common.CommonDependency
import di.platform.KoinPlatform
import di.viewmodel.resolveStateViewModel
import di.viewmodel.resolveViewModel
import state.SavedStateOwner

// Shared body of two view model lookups; id 0 resolves the Google login model, any other id the navigation model
internal class ViewModelCreator(
    private val dependency: CommonDependency,
    private val owner: Activity2,
    private val id: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        // The Google login path uses plain resolution and needs no saved-state owner.
        if (id == 0) {
            val koin = KoinPlatform.defaultKoin()
            // Throws ClassCastException when the dependency does not match the id.
            val dep = dependency as CommonDependency.GOOGLE_LOGIN_VIEW_MODEL
            val result = resolveViewModel(koin, owner, dep.type, dep, null)
            return result
        } else {
            // The navigation path needs saved state, so an owner without it throws
            // IllegalStateException.
            val savedOwner = owner as? SavedStateOwner
            if (savedOwner != null) {
                val koin = KoinPlatform.defaultKoin()
                val dep = dependency as CommonDependency.NAVIGATION_VIEW_MODEL
                val result = resolveStateViewModel(koin, savedOwner, dep.type, dep, null, null)
                return result
            } else {
                error("Owner is not an instance of SavedStateRegistryOwner")
            }
        }
    }
}
