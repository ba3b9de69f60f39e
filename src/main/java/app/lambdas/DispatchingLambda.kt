/*
 * Two-argument callback whose integer selector picks one of several unrelated actions on the
 * captured target: posting a profile image update, creating a phone-code view model, handling
 * lifecycle events for a pending-action registry, merging two resources, or refreshing playbook
 * items. Each branch casts its arguments and target to the types it expects, so a selector paired
 * with the wrong target fails with a ClassCastException.
 */
package app.lambdas

import org.koin.core.scope.Scope
import app.lifecycle.util.PendingActionRegistry
import app.params.ParameterValues
import app.resource.LifecycleToken
import app.resource.Resource
import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementapp.playbook.PlaybookFragment
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementkit.module.user.UpdateProfileImageMessage
import org.lanvibex.foundation.LanviBexScheduleOption
import org.lanvibex.module.support.io.ContentData

class DispatchingLambda(val selector : Int, val target : Any) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(a : Any?, b : Any?) : Any? = when(selector) {
        0 -> {
            // A null content posts nothing; otherwise the update is posted with the default
            // schedule options copied as persistent.
            val it = b as ContentData?
            if (it != null) {
                (target as ProfileHomeFragment).profileViewModel.modelRepository.repository.messageBus.postMessage(UpdateProfileImageMessage(it), LanviBexScheduleOption.Default.toOptions().copy(persistent = true))
            }
            Unit
        }
        1 -> {
            val scope = a as Scope
            val parameters = b as ParameterValues
            (target as MeasurementApplication).createPhoneCodeViewModel(scope, parameters)
        }
        2 -> {
            val token = a as LifecycleToken
            val event = b as LifecycleToken.LifecycleEvent
            val registry = target as PendingActionRegistry
            if (event == LifecycleToken.LifecycleEvent.Destroyed) {
                registry.pending.remove(token)
            }
            // runPending is called after every lifecycle event, not only after a destroyed token
            // was removed.
            registry.runPending()
            Unit
        }
        3 -> {
            val res1 = a as Resource<*>
            val res2 = b as Resource<*>
            val x = res1.value
            val y = res2.value
            // The target is the combiner; it runs only when both values are non-null, otherwise
            // every resulting resource carries null.
            val z = if (x != null && y != null) { (target as (Any?, Any?) -> Any?).invoke(x, y) } else null
            // A failure of either side wins, then success of both, then loading of either
            when {
                res1 is Resource.Failure<*> -> Resource.Failure(z, res1.error)
                res2 is Resource.Failure<*> -> Resource.Failure(z, res2.error)
                res1 is Resource.Success<*> && res2 is Resource.Success<*> -> Resource.Success(z!!)
                // Reached when neither side failed and they are not both successes; if neither is
                // loading, two Cancelled give Cancelled, while a mix such as Success with
                // Cancelled or Initial gives Initial.
                res1 !is Resource.Loading<*> && res2 !is Resource.Loading<*> ->
                    if (res1 is Resource.Cancelled<*> && res2 is Resource.Cancelled<*>) Resource.Cancelled(z) else Resource.Initial(z)
                else -> Resource.Loading(z)
            }
        }
        else -> {
            (target as PlaybookFragment).updateItems()
            Unit
        }
    }
}
