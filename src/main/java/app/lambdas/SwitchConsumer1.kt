/*
 * Implements a one-argument function whose body is picked by the integer kind, casting the
 * argument and target to the types each branch expects; a mismatched pairing throws
 * ClassCastException. Most branches act for their side effect and return Unit. Kinds 1 and 2
 * return a reward description and a new Throwable, and the default branch returns a Resource. Kind
 * 6 defers its work until the lifecycle owner reaches RESUMED, and kind 8 stores the navigator it
 * schedules so that a later call can remove it.
 */
package app.lambdas

import android.view.View
import androidx.lifecycle.Lifecycle
import app.action.DispatchFunction1
import app.lifecycle.util.launchWhenStateAtLeast
import app.lanralix.ui.MeasurementOnboardingInjector
import app.navigation2.NavigationCoordinator2
import app.resource.Optional
import app.resource.Resource
import app.rewards.describeReward
import com.taldatix.measurementapp.common.view.CodeVerificationView
import com.taldatix.measurementapp.login.EmailAddressLoginFragment
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.lanralix.MeasurementOnboardingFragment
import java.lang.reflect.Constructor
import org.lanvibex.module.support.io.ContentData
import org.lanvibex.model.gamification.Reward
import reminder.ReminderRequest

// Runs one of several one-argument lambda bodies, chosen by [kind].
internal class SwitchConsumer1(private val kind: Int, private val target: Any?) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val target = target
        return when (kind) {
        0 -> {
            p1 as ContentData?
            target as ImagePickerController
            // Forwards the picked content, which may be null, to the controller's result callback.
            target._onResult.invoke(p1)
            Unit
        }
        1 -> {
            p1 as Reward
            target as RewardsController
            // The description built from the controller's reward context is the return value.
            p1.describeReward(target.rewardContext(), true)
        }
        2 -> {
            // Builds a new Throwable from the target constructor, with the given throwable as its
            // only argument.
            p1 as Throwable
            (target as Constructor<Any?>).newInstance(p1) as Throwable
        }
        3 -> {
            p1 as View
            val listener = (target as CodeVerificationView).listener
            // Nothing happens when no listener is set.
            listener?.onCheckMailRequested()
            Unit
        }
        4 -> {
            p1 as View
            (target as (View) -> Any?).invoke(p1)
            Unit
        }
        5 -> {
            p1 as Resource<*>
            target as EmailAddressLoginFragment
            // Only Success and Failure act, and other states are ignored. On success the stored
            // email must be non-null, or requireNotNull throws IllegalArgumentException.
            if (p1 is Resource.Success<*>) {
            target.delegate.onEmailEntered(target, requireNotNull(target.emailViewModel.email)) }
            else if (p1 is Resource.Failure<*>) {
            target.errorHandler.onError(p1.error, target.requireActivity()) }
            Unit
        }
        6 -> {
            p1 as ReminderRequest
            target as MainCoordinatorImpl
            // The reminder is handled only once the lifecycle owner reaches RESUMED.
            target.lifecycleOwner.launchWhenStateAtLeast(Lifecycle.State.RESUMED, block = { target.handleReminderRequest(p1) })
            Unit
        }
        7 -> {
            p1 as View
            // The onboarding flag is true when the measurement state is null or not enabled, and
            // it is passed along with the dashboard's onboarding task.
            target as MeasurementOnboardingFragment
            (target.delegate as MeasurementOnboardingInjector).injectOnboardingWithFlag(target, target.measurementViewModel.measurementState.value.let { state -> !(state != null && state.isEnabled) }, target.dashboardViewModel.findMeasurementOnboardingTask())
            Unit
        }
        8 -> {
            p1 as Boolean
            target as NavigationCoordinator2<*>
            // True schedules a navigator on the owner's lifecycle and stores it. False removes the
            // stored one, if any, and clears the field, so a repeated false does nothing.
            if (p1) { target.navigator = target.blockerViewModel.scheduleForOwner(target.lifecycleOwner)
            }
            else { target.navigator?.remove(); target.navigator = null }
            Unit
        }
        else -> {
            p1 as Resource<*>
            // A failure goes to the dispatch target and becomes Success with an empty Optional, so
            // nothing downstream sees the error. Other states keep their kind and wrap their data:
            // Loading(5) becomes Loading(Optional(5)), Initial(null) stays Initial(null), and an
            // exception while wrapping yields Failure(null, err).
            if (p1 is Resource.Failure<*>) { target as DispatchFunction1
            target.invoke(p1.error)
            Resource.Success(Optional(null)) }
            else { try { when (p1) {
            is Resource.Initial<*> -> { Resource.Initial(p1.data?.let { Optional(it) }) }
            is Resource.Loading<*> -> { Resource.Loading(p1.data?.let { Optional(it) }) }
            is Resource.Failure<*> -> { Resource.Failure(p1.data?.let { Optional(it) }, p1.error) }
            is Resource.Success<*> -> { Resource.Success(Optional(p1.data)) }
            is Resource.Cancelled<*> -> { Resource.Cancelled(p1.data?.let { Optional(it) }) }
             } } catch (err: Throwable) { Resource.Failure(null, err) } } }
            }
    }
}
