/*
 * Builds a view model bound to an activity's saved-state registry when invoked.
 */
package app.dashboard

import androidx.savedstate.SavedStateRegistryOwner
import app.activity.Activity2
import com.taldatix.measurementapp.common.CommonDependency

class SavedStateViewModelProvider(
    val viewModel: CommonDependency.PROFILE_VIEW_MODEL,
    val owner: Activity2,
) : Function0<Any> {
    /**
     * The activity must also be a SavedStateRegistryOwner, or this throws IllegalStateException
     * before anything is built; the dependency's type and the dependency itself are passed on with
     * two null arguments.
     */
    override fun invoke(): Any =
        zb.b_2.a(
            Nb.a_2.a(),
            owner as? SavedStateRegistryOwner
                ?: throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner"),
            viewModel.type,
            viewModel,
            null,
            null,
        )
}
