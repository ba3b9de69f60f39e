package app.factory

import com.taldatix.measurementapp.common.CommonDependency
import g.HostActivity
import M0.SavedStateRegistryOwner
import Nb.KoinHolder
import zb.ActivityViewModelResolver
import zb.ViewModelResolver

internal class ViewModelCreatorLambda(private val model: CommonDependency.NAVIGATION_VIEW_MODEL, private val owner: HostActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when(this.kind) {
            // Kind 0 resolves through the owner's saved state registry
            0 -> {
               // Fails with IllegalStateException when the owner has no saved state registry,
               // instead of resolving without one.
               ViewModelResolver.resolve(KoinHolder.get(), this.owner as? SavedStateRegistryOwner ?: throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner"), this.model.type, this.model, null, null)
            }
            else -> {
               // Any other kind resolves against the activity directly, with no saved state
               // registry.
               ActivityViewModelResolver.resolve(KoinHolder.get(), this.owner, this.model.type, this.model, null)
            }
        }
    }
}
