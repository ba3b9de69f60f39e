/*
 * Runs one of three single-argument click callbacks chosen by callbacksType. They reset the
 * account's email and phone validation status, route a terms or privacy link from the phone input
 * to its listener, or refresh the fragment's data, and every branch returns Unit.
 */
package app.callbacks

import com.taldatix.measurementapp.common.view.PhoneInputView
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import net.jalvovia.LinkRequest
import app.resource.TermsPage
import app.resource.reloadDefault

// One-argument callbacks, selected by callbacksType.
class ClickHandler(val callbacksType: Int, val arg: Any) : (Any?) -> Any? {
  public override fun invoke(event: Any?): Any? {
    when (this.callbacksType) {
      0 -> {
        val fragment = arg as SettingsAccountFragment
        fragment.accountViewModel.emailValidationStatus.reloadDefault(true)
        fragment.accountViewModel.phoneValidationStatus.reloadDefault(true)
      }
      1 -> {
        val request = event as LinkRequest
        // Urls that match neither page identifier are ignored, and so is a view that has no
        // listener.
        val isTerms = TermsPage.Terms.identifier == request.url
        val it = arg as PhoneInputView
        if (isTerms) {
          it.listener?.onTermsRequested()
        } else if (TermsPage.Privacy.identifier == request.url) {
          it.listener?.onTermsRequested()
        }
      }
      else -> {
        (arg as LanraLixFragment).refreshData()
      }
    }
    return Unit
  }
}
