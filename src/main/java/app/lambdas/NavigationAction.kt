/*
 * Runs one of three actions chosen by `$kind`, with `$host` cast to the screen or coordinator and
 * `$arg` to the extra value that branch needs. Kind 0 opens the legal settings detail for a
 * consent document, kind 1 restarts a gashapon draw, and any other kind starts Google sign-in for
 * a login mode. Every branch returns Unit.
 */
package app.lambdas

import android.content.ComponentCallbacks
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.api.PageCursor
import app.analytics.AnalyticsEvent
import app.callbacks.ConsentDocument
import app.lifecycle.util.sendEvent
import app.survey.BaseSurveyViewModel
import app.ui.binding.DetailPanelBinding
import androidx.credentials.CredentialOption
import androidx.credentials.GetCredentialRequest
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.taldatix.measurementapp.gashapon.GashaponFragment
import com.taldatix.measurementapp.settings.SettingsDetailsGraph
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.model.common.Configuration
import kotlinx.coroutines.launch
import login.LoginCoordinatorImpl
import org.lanvibex.common.UUID

class NavigationAction(val `$host`: ComponentCallbacks, val `$arg`: Any, val `$kind`: Int) :
  Function1<Any, Any> {
  override fun invoke(param: Any): Any {
    when (`$kind`) {
      0 -> {
        // The Configuration argument is only cast, and navigation uses the consent document from
        // `$arg`.
        param as Configuration
        (`$host` as ProfileCoordinatorImpl).navigateWithDirection(
          (`$host` as ProfileCoordinatorImpl).navController(),
          ActionToSettingsDetails(
            SettingsDetailsGraph.Legal(
              this.`$arg` as ConsentDocument
            )
          )
        )
      }
      1 -> {
        param as View
        (`$host` as GashaponFragment).ticketViewModel.value.ticket = null
        (`$arg` as DetailPanelBinding).gashapon.start()
        ((`$host` as GashaponFragment).getGashaponState() as BaseSurveyViewModel)
          .getDrawTicket()
          .load(PageCursor.Next, true)
      }
      else -> {
        param as Configuration
        val coordinator = `$host` as LoginCoordinatorImpl
        coordinator.measurementKit.sendEvent(AnalyticsEvent.PlainEvent("sign_in_google_start"))
        // A fresh random UUID is stored in the view model as its authorization code and also set
        // as the Google ID option's nonce, so both hold the same value.
        val nonce = UUID().toString()
        coordinator.googleLoginViewModel.authorizationCode = nonce
        val clientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
        val option = GetGoogleIdOption.Builder().setServerClientId(clientId).setNonce(nonce).build()
        val request = GetCredentialRequest(mutableListOf<CredentialOption>(option).toList())
        val mode = `$arg` as LoginMode
        val scope = coordinator.lifecycleScope
        // The sign-in coroutine runs in the coordinator's lifecycle scope, so it is cancelled when
        // that lifecycle is destroyed.
        scope.launch(block = LoginCoordinatorImpl.GoogleSignInCoroutine(coordinator, request, mode))
      }
    }
    return Unit
  }
}
