/*
 * Groups more one-argument callbacks behind a kind switch, casting the argument and owner to the
 * types each branch needs. They reload profile data after a successful save, toggle a card switch,
 * drop a pending action from a queue, register an error validator, forward progress-box clicks,
 * navigate to the qualifications wizard, report the login mode and refresh configuration.
 */
package app.profile

import app.attribution.MessagePresenter as ActionQueue
import app.attribution.PendingMessage as PendingAction

import android.view.View

import com.taldatix.measurementapp.common.view.CommonProgressOptionBox
import com.taldatix.measurementapp.login.LoginHomeFragment
import com.taldatix.measurementapp.main.MainViewModel
import com.taldatix.measurementapp.profile.ProfileWizardFragment
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.module.provider.ErrorResponseValidator

import app.ui.binding.CardSwitchBinding

import com.taldatix.measurementkit.module.provider.ErrorResponseHandler

import kotlin.Unit

import nav.Navigator

import plugins.ResponseValidatorConfig

import screens.ProfileScreen

import app.resource.Resource
import app.resource.reloadDefault

/** Single-argument callbacks, selected by [kind]. */
class ProfileClickLambda(
    val kind: Int,
    val owner: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            (p1 as Resource<*>).let {
                // Only a Success triggers the reloads; any other resource state is ignored, so
                // tasks and the profile response are reloaded just after a save succeeds.
                if (it is Resource.Success<*>) {
                    val viewModel = owner as ProfileViewModel
                    viewModel.tasksFlow.reloadDefault()
                    viewModel.profileResponseFlow.reloadDefault()
                }
                Unit
            }
        }
        1 -> {
            p1 as View
            (owner as CardSwitchBinding).run {
                // A click anywhere the callback is attached inverts the switch's current checked
                // state.
                switchView.setChecked(!switchView.isChecked())
                Unit
            }
        }
        2 -> {
            (p1 as PendingAction).let {
                val queue = owner as ActionQueue
                // If the dismissed action is the one currently shown, the slot is cleared and
                // next() is called; an action still waiting is only removed from the pending
                // collection.
                if (queue.current == it) {
                    queue.current = null
                    queue.next()
                } else queue.pending.remove(it)
                Unit
            }
        }
        3 -> {
            (p1 as ResponseValidatorConfig).validators.add(ErrorResponseValidator(owner as ErrorResponseHandler, null))
            Unit
        }
        4 -> {
            (owner as CommonProgressOptionBox).run {
                // With no click listener set, the click is ignored.
                clickListener?.invoke(p1 as View)
                Unit
            }
        }
        5 -> {
            (owner as ProfileScreen).run {
                (p1 as Navigator).navigate(
                    directions.actionQualificationsWizard(ProfileWizardFragment.WIZARD_IDENTIFIER)
                )
                Unit
            }
        }
        6 -> {
            p1 as View
            (owner as LoginHomeFragment).run { delegate.onLoginHomeModeSelected(this, loginMode) }
            Unit
        }
        else -> {
            p1 as Configuration
            (owner as MainViewModel).refreshConfiguration()
            Unit
        }
    }
}
