/*
 * Routes single-argument callbacks to one of nine actions. `$providerId` picks the action, and
 * each branch casts `target` to the type it expects, so a mismatched id and target pair fails with
 * a ClassCastException. The actions cover the email and login fragments, the HTTP client engine,
 * building an exception, resending a code, onboarding completion, tab paging and main-tab
 * navigation. Ids 0 through 7 are matched exactly, and any other id falls to the onboarding
 * branch. Most branches return Unit, but id 2 returns a Throwable, id 5 returns false and the
 * fallback returns true.
 */
package app.callbacks

import kotlinx.coroutines.cancel
import androidx.navigation.fragment.NavHostFragment
import app.actions.SettingsAction
import io.ktor.client.HttpClient
import net.jalvovia.LinkRequest
import app.prompt.BooleanCallback
import app.prompt.findTopVisibleFragment
import app.resource.AuthMode
import app.ui.binding.TabsBinding
import app.ui2.FragmentVisibilityCallback
import app.ui2.TabSwitchCallback
import com.taldatix.measurementapp.common.view.CodeVerificationView
import com.taldatix.measurementapp.login.EmailAddressLoginFragment
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.main.MainNavigator
import com.taldatix.measurementapp.onboarding.AppOnboardingActivity
import com.taldatix.measurementapp.settings.ModifyEmailFragment
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.model.links.SettingsPage
import java.lang.reflect.Constructor

// Single-argument callback; `$providerId` selects which callback runs on `target`.
class DispatchingFunction1(val `$providerId`: Int, val target: Any?) :
  Function1<Any?, Any?>
{
  /**
   * Ids 0, 3, 6, 7 and the fallback ignore the argument. Id 1 only null-checks it, and ids 2, 4
   * and 5 cast it.
   */
  override fun invoke(value: Any?): Any? {
    return when (this.`$providerId`) {
      0 -> {
        val fragment = target as ModifyEmailFragment
        // Cancellation comes first, so an email update that is still loading is stopped before the
        // delegate handles the back navigation.
        fragment.viewModel.updateEmailAddressState.cancelIfLoading()
        fragment.delegate.onBackPressed(fragment)
        Unit
      }
      1 -> {
        // A non-null argument cancels the client's engine with no cause, and a null argument does
        // nothing.
        if (value != null) {
          (target as HttpClient).engine.cancel(null)
        }
        Unit
      }
      2 -> {
        val cause = value as Throwable?
        val error = (target as Constructor<*>).newInstance() as Throwable
        error.initCause(cause)
        error
      }
      3 -> {
        val listener = (target as CodeVerificationView).listener
        if (listener != null) {
          listener.onResendRequested()
        }
        Unit
      }
      4 -> {
        val event = value as LinkRequest
        val url = event.url
        // The link URL is compared with the sign-in and sign-up identifiers, and any other URL
        // leaves the fragment unchanged. On either match, the email state is cleared before the
        // mode is switched.
        val isSignIn = url == AuthMode.SignIn.identifier
        val fragment = target as EmailAddressLoginFragment
        if (isSignIn) {
          val mode = LoginMode.ForceSignIn
          fragment.emailViewModel.clearState()
          fragment.delegate.onEmailAddressLoginModeChanged(fragment, mode)
        } else if (url == AuthMode.SignUp.identifier) {
          val mode = LoginMode.ForceSignUp
          fragment.emailViewModel.clearState()
          fragment.delegate.onEmailAddressLoginModeChanged(fragment, mode)
        }
        Unit
      }
      5 -> {
        val result = value as MainNavigator.Result
        // Only Navigate results are handled, and any other result type throws.
        if (result !is MainNavigator.Result.Navigate) {
          throw NoWhenBranchMatchedException()
        }
        val activity = target as MainActivity
        // This is a reference comparison. When the current tab is already the requested one, only
        // the completion runs.
        if (activity.currentTab(activity.coordinator) !== result.tab) {
          val (tabId, fragmentClass) = activity.navGraphProvider.resolve(result.tab)
          val bottomNavigationView = activity.bottomNavigationView
          val navHostFragment = activity.supportFragmentManager.findFragmentById(2131362320) as NavHostFragment
          val fragmentManager = activity.supportFragmentManager
          val completion = result.completion
          // If the bottom bar already has the tab selected and the host fragment is resumed,
          // nothing needs to change, so the completion runs at once.
          if (bottomNavigationView.selectedItemId == tabId && navHostFragment.isResumed) {
            completion.invoke()
          } else {
            // A visible fragment may intercept the tab switch; otherwise switch once the target fragment shows.
            val topFragment = fragmentManager.findTopVisibleFragment()
            val callback = topFragment as? BooleanCallback
            if (callback != null) {
              callback.observeBoolean(TabSwitchCallback(
                  fragmentManager,
                  bottomNavigationView,
                  tabId,
                  fragmentClass,
                  completion
              ))
            } else {
              // The visibility callback is registered before the selection changes so that it can
              // see the target fragment appear. The true flag also covers fragments in child
              // fragment managers.
              fragmentManager.registerFragmentLifecycleCallbacks(FragmentVisibilityCallback(
                  fragmentClass,
                  completion,
                  fragmentManager
              ), true)
              bottomNavigationView.selectedItemId = tabId
            }
          }
        } else {
          result.completion.invoke()
        }
        // Returns false whichever path was taken.
        false
      }
      6 -> {
        val coordinator = target as MainCoordinatorImpl
        coordinator.settings.referralReminderAccepted = true
        // Acceptance of the referral reminder is recorded before the invite screen is shown.
        coordinator.showInviteFriend()
        Unit
      }
      7 -> {
        val pager = (target as TabsBinding).pager
        // Advances the pager by one page, for example from item 2 to item 3.
        pager.currentItem = pager.currentItem + 1
        Unit
      }
      else -> {
        val activity = target as AppOnboardingActivity
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1)
        activity.finish()
        true
      }
    }
  }
}
