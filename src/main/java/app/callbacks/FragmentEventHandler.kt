/*
 * Dispatches two-argument observer callbacks by tag, casting target to the fragment, coordinator
 * or queue each branch acts on. Most branches read only the second argument. Resource branches
 * send Failure to the owner's error handler and use Success to change a page or start a reload.
 * Other branches run a countdown timer stored on the fragment, drop a token from a pending queue,
 * or restart a dashboard reload. Every branch returns Unit.
 */
package app.callbacks

import androidx.lifecycle.lifecycleScope
import app.callbacks2.TimerCallback
import app.core2.Timer
import app.lifecycle.util.ActionQueue
import app.prompt.BaseFragment
import app.resource.LifecycleToken
import app.resource.Resource
import app.shop.ShopItemDetailsViewModel
import com.taldatix.measurementapp.dashboard.DashboardFragment
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import com.taldatix.measurementapp.shop.ShopDetailsPage
import com.taldatix.measurementapp.shop.ShopItemDetailsFragment
import com.taldatix.measurementkit.model.measurement.MeasurementState
import dialog.CallingCodeListener
import dialog.ErrorHandler
import login.LoginCoordinatorImpl
import org.lanvibex.model.core.Timestamp

class FragmentEventHandler(
    val tag: Int,
    val target: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val b1 = target
        when (tag) {
            0 -> {
                // The cast accepts null; a null or non-Failure resource does nothing here.
                p2 as Resource<*>?
                if (p2 is Resource.Failure<*>) {
                    val fragment = b1 as SettingsAccountFragment
                    fragment.errorHandler.onError(p2.error, fragment.requireActivity())
                }
                return Unit
            }
            1 -> {
                p2 as Resource<*>?
                val fragment = b1 as ShopItemDetailsFragment
                // Success moves the view model to the DONE page and notifies the calling-code
                // listener, Failure is reported, and any other state or null does nothing.
                if (p2 is Resource.Success<*>) {
                    (fragment.generatorDelegate.value as ShopItemDetailsViewModel).page.setValue(ShopDetailsPage.DONE)
                    (fragment.scope.value as CallingCodeListener).onCallingCodeChanged(2131951616)
                } else if (p2 is Resource.Failure<*>) {
                    (fragment.errorHandlerLazy.value as ErrorHandler).onError(p2.error, fragment.requireActivity())
                }
                return Unit
            }
            2 -> {
                val timestamp = p2 as Timestamp?
                val fragment = b1 as BaseFragment
                // The previous timer is cancelled and cleared first, so a new timestamp does not
                // leave an older timer running against the same code view.
                fragment.countdownTimer?.cancel()
                fragment.countdownTimer = null
                val now = Timestamp()
                // Null clears the countdown and a timestamp at or before now shows 0. A later
                // timestamp starts a Timer whose callback holds that timestamp and this fragment,
                // and the timer is kept in countdownTimer so the next call can cancel it.
                if (timestamp == null) {
                    fragment.binding.codeView.countdownSeconds = null
                } else if (now >= timestamp) {
                    fragment.binding.codeView.countdownSeconds = 0
                } else {
                    val timer = Timer(0L, 1000L, TimerCallback(timestamp, 2, fragment))
                    timer.start()
                    fragment.countdownTimer = timer
                }
                return Unit
            }
            3 -> {
                p1 as LifecycleToken
                p2 as LifecycleToken.LifecycleEvent
                // Only Destroyed removes the token, so other events leave it pending in the queue.
                if (p2 == LifecycleToken.LifecycleEvent.Destroyed) {
                    (b1 as ActionQueue<*>).pending2.remove(p1)
                }
                return Unit
            }
            4 -> {
                p2 as MeasurementState
                val fragment = b1 as DashboardFragment
                // The measurement state value is not read: any new state restarts the reload in
                // the view's lifecycle scope, so the job is cancelled with the view.
                fragment.reloadAction.start(fragment.viewLifecycleOwner.lifecycleScope)
                return Unit
            }
            5 -> {
                p2 as Resource<*>?
                if (p2 is Resource.Failure<*>) {
                    val f = b1 as LoginCoordinatorImpl
                    f.errorHandler.onError(p2.error, f.requireActivity())
                    // After a login failure is reported, resultState goes back to Initial so the
                    // Failure does not stay current.
                    f.viewModel.resultState.setValue(Resource.Initial(null))
                }
                return Unit
            }
            else -> {
                p2 as Resource<*>?
                val fragment = b1 as LanraLixFragment
                // The placeholder is updated for every resource, but the UI refresh is triggered
                // only on Success.
                if (p2 is Resource.Success<*>) {
                    fragment.updateUIAction.trigger(fragment.viewLifecycleOwner.lifecycleScope)
                }
                fragment.updatePlaceholder()
                return Unit
            }
        }
    }
}
