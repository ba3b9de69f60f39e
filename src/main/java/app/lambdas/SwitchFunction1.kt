/*
 * Implements a one-argument function whose body is selected by the integer kind, casting the
 * argument and target per branch. Kinds 2 and 6 and the default branch return a value: a wrapped
 * Throwable, a Boolean and a mapped Resource. The other branches act and return Unit. Kinds 5 and
 * 7 put off their handling until the lifecycle owner reaches RESUMED.
 */
package app.lambdas

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import app.callbacks.BirthDateActions
import app.configuration.ServerMaintenanceData
import app.lifecycle.util.launchWhenStateAtLeast
import app.measurement.viewmodel.RewardViewModel
import app.navigation2.NavigationCoordinator2
import app.resource.Resource
import com.taldatix.measurementapp.login.EmailAddressLoginFragment
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin
import com.taldatix.measurementapp.settings.BirthDateConfirmationFragment
import dialog.ActionSheetAction
import java.lang.reflect.Constructor
import org.lanvibex.model.gamification.RewardSummary

// Runs one of several one-argument lambda bodies, chosen by [kind].
internal class SwitchFunction1(private val kind: Int, private val target: Any?) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val target = target
        return when (kind) {
        0 -> {
            p1 as ActionSheetAction
            target as ImagePickerController
            // Any action sheet choice ends the picker with a null result, and the action itself is
            // not inspected.
            target.onResult.invoke(null)
            Unit
        }
        1 -> {
            p1 as View
            target as BirthDateConfirmationFragment
            (target.delegate as BirthDateActions).onDismissed(target)
            Unit
        }
        2 -> {
            val p11 = p1 as Throwable
            target as Constructor<Any?>
            // Calls the target constructor with the original message, and initCause then links the
            // original so its stack trace stays reachable.
            val result = target.newInstance(p11.message) as Throwable
            result.initCause(p11)
            result
        }
        3 -> {
            p1 as ServerMaintenanceData
            target as RewardViewModel
            // Publishes the maintenance data to the view model's actions.
            target.actions.setValue(p1)
            Unit
        }
        4 -> {
            p1 as OnBackPressedCallback
            target as EmailAddressLoginFragment
            // The email state is cleared before the delegate hears of the mode change, which is
            // passed as null.
            target.emailViewModel.clearState()
            target.delegate.onModeSelected(target, null)
            Unit
        }
        5 -> {
            p1 as Boolean
            target as MainCoordinatorImpl
            target.lifecycleOwner.launchWhenStateAtLeast(Lifecycle.State.RESUMED, block = { target.handleFeatureHighlight() })
            Unit
        }
        6 -> {
            p1 as Unit
            target as MeasurementStatusNotificationPlugin
            val result: Boolean
            // The result is true only when no foreground helper is set.
            if (target.foregroundHelper == null) {
            result = true
            } else {
            result = false
            }
            result
        }
        7 -> {
            val p11 = p1 as RewardSummary
            target as NavigationCoordinator2<*>
            target.lifecycleOwner.launchWhenStateAtLeast(Lifecycle.State.RESUMED, block = {
            target.handleRewards(p11) })
            Unit
        }
        else -> {
            p1 as Resource<*>
            // The target maps each Resource's payload while the state kind is kept. Success maps
            // even null data, but the other states skip the mapping when data is null. A doubling
            // target turns Success(2) into Success(4), and if the target throws, the result is
            // Failure(null, err).
            target as (Any?) -> Any?
            try { when (p1) {
            is Resource.Initial<*> -> { Resource.Initial(p1.data?.let { target(it) }) }
            is Resource.Loading<*> -> { Resource.Loading(p1.data?.let { target(it) }) }
            is Resource.Failure<*> -> { Resource.Failure(p1.data?.let { target(it) }, p1.error) }
            is Resource.Success<*> -> { Resource.Success(target(p1.data)) }
            is Resource.Cancelled<*> -> { Resource.Cancelled(p1.data?.let { target(it) }) }
             } } catch (err: Throwable) { Resource.Failure(null, err) } }
    }
    }
}
