/*
 * Picks one deferred action by kind and casts target to the type that branch expects, so any other
 * type throws ClassCastException. Kinds 0, 1, 2 and 6 act on a screen or view model and return
 * Unit. Kinds 3 and 7 build and return an object. Kinds 4 and 5, and any kind above 7, return a
 * log message that embeds target.
 */
package app.lambdas

import androidx.lifecycle.Lifecycle
import app.activity.BaseActivity
import app.params.ParameterFactory
import app.common.BaseViewModel
import app.lifecycle.launchOnLifecycle
import app.logging.AccountEvent as BatteryLevel
import app.resource.ResourceHolder
import app.status.StatusFragment
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.lanralix.MeasurementInfoFragment
import com.taldatix.measurementapp.lanralix.MeasurementInfoViewModel
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import wizard.popup.PopupWizardFragment

class DeferredCallback(private val kind: Int, private val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val fragment = target as ProfileHomeFragment
                fragment.coordinator().closeProfileHome(fragment)
                return Unit
            }
            1 -> {
                val fragment = target as StatusFragment
                // The fragment's view lifecycle owner and RESUMED are passed to launchOnLifecycle,
                // so observation is bound to the view rather than to the fragment object.
                launchOnLifecycle(fragment.viewLifecycleOwner, Lifecycle.State.RESUMED) {
                    fragment.observeStatus()
                }
                return Unit
            }
            2 -> {
                val wizard = target as PopupWizardFragment
                // View.post queues the page task on the UI thread's message queue, so it runs
                // after the work already queued, not inside this call.
                wizard.content.post(PopupWizardFragment.PageTask(wizard))
                return Unit
            }
            3 -> return ParameterFactory.of(target as BaseActivity)
            4 -> return "Validating measurement state because of battery level change to ${target as BatteryLevel}"
            5 -> return "View model ${target as BaseViewModel} is cleared"
            6 -> {
                val viewModel = (target as MainCoordinatorImpl).viewModel
                // refresh is passed as a block to the view model's own execute, which decides how
                // it runs.
                viewModel.execute { viewModel.refresh() }
                return Unit
            }
            7 -> {
                val fragment = target as MeasurementInfoFragment
                // The view model gets the fragment's router and strings plus a callback that
                // closes this fragment.
                return MeasurementInfoViewModel(fragment.router, fragment.stringRepository) { fragment.close() }
            }
            else -> return "${target as ResourceHolder}: reset"
        }
    }
}
