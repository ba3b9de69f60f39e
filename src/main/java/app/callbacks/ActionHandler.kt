/*
 * Runs one of several single-argument callbacks, chosen by the integer callbacksType, against the
 * captured arg and the incoming event. Each branch casts arg and event to the types it expects, so
 * a mismatched pair throws ClassCastException when the callback is invoked. Branches that produce
 * a value return it early, and all others fall through to Unit. Any type not matched by 0 to 11 is
 * handled as a login link request.
 */
package app.callbacks

import android.view.View
import app.prompt.PopupActionListener
import app.ui.binding.ErrorLayoutBinding
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.common.fragment.PopupInfoFragment
import com.taldatix.measurementapp.common.view.AccountCategoryInfoView
import com.taldatix.measurementapp.common.view.PhoneInputView
import com.taldatix.measurementapp.login.LoginHomeFragment
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import com.taldatix.measurementapp.shop.ShopItemDetailsFragment
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import app.core2.Timer
import io.ktor.http.HeadersBuilder
import app.attribution.MobileSyncProvider
import listeners.TapHandler
import login.LoginHomeCallbacks
import net.jalvovia.LinkRequest
import org.lanvibex.foundation.platform.PlatformEvent
import app.resource.AuthMode
import app.resource.ImageState
import app.resource.Resource
import resource.regionCodeOf
import app.shop.UiEventHandler
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.WizardStepsResource

// One-argument callbacks, selected by callbacksType.
class ActionHandler(val callbacksType: Int, val arg: Any) : (Any?) -> Any? {
  override fun invoke(event: Any?): Any? {
    when (this.callbacksType) {
      0 -> {
        val nationalNumber = event as String
        val it = arg as SettingsAccountFragment
        val numberInstance = it.phoneNumberUtil
        val region = regionCodeOf(it.accountViewModel.countryLocalizer.countryCode)
        // PhoneNumberUtil.parse throws NumberParseException for unparseable input, and such
        // input is returned as typed. The region comes from the account's selected country.
        val numberProto = try {
          numberInstance.parse(nationalNumber, region)
        } catch (e: NumberParseException) {
          return nationalNumber
        }
        // A number is rewritten only when it both parses and is valid for the region, for example
        // into the international form with country code. A number that parses but is not valid
        // comes back as typed.
        if (numberInstance.isValidNumber(numberProto)) {
          return numberInstance.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        }
        return nationalNumber
      }
      1 -> {
        (arg as ShopItemDetailsFragment).navigate(1)
      }
      2 -> {
        val collection = event as PlatformEvent
        // Only additions are merged into the captured set, which keeps first-insertion order and
        // drops duplicates. The boolean tells the caller whether the event was taken.
        if (collection is PlatformEvent.Added) {
          (arg as LinkedHashSet<Any?>).addAll(collection.values as Iterable<Any?>)
          return true
        }
        return false
      }
      3 -> {
        (event as ErrorLayoutBinding)
        val it = arg as DefaultPlaceholder
        // The same style sheet goes to the binding and to every child view styled below, and both
        // button texts come from the string repository.
        event.presenter = it.styleSheet
        event.errorModel = it.stringRepository
        val button = it.styleSheet.image(CommonImageKey.NoInternet, ImageState.Normal).drawable
        event.iconView.setImageDrawable(button)
        event.primaryButton.styleSheet = it.styleSheet
        event.primaryButton.text = it.stringRepository.format(StringKey.RETRY_TITLE)
        event.primaryButton.visibility = if (it.options.callback == null) View.GONE else View.VISIBLE
        event.primaryButton.tapListener = TapHandler(2, it)
        event.descriptionText.styleSheet = it.styleSheet
        event.titleText.styleSheet = it.styleSheet
        event.secondaryButton.styleSheet = it.styleSheet
        event.secondaryButton.text = it.stringRepository.format(StringKey.REPORT_TITLE)
        event.secondaryButton.tapListener = { view -> UiEventHandler(event, 2, it).invoke(view) }
      }
      4 -> {
        (arg as MobileSyncProvider).stopTask(false)
      }
      5 -> {
        val builder = event as HeadersBuilder
        // Each captured pair appends all of its values under one header name, in list order. An
        // empty list leaves the builder unchanged.
        for (pair in arg as ArrayList<Pair<String, Iterable<String>>>) {
          builder.appendAll(pair.first, pair.second)
        }
      }
      6 -> {
        val fragment = arg as PopupInfoFragment
        (fragment.listener() as PopupActionListener).onPopupInfoDismissed(fragment, true)
      }
      7 -> {
        (arg as () -> Any?).invoke()
      }
      8 -> {
        val it = (arg as AccountCategoryInfoView).listener
        it?.onAdd()
      }
      9 -> {
        (arg as PhoneInputView).let { view -> view.listener?.onPhoneNumberSubmitted(view.phoneNumber, view.isPhoneNumberValid) }
      }
      10 -> {
        val value = event as Boolean
        (arg as (Boolean) -> Any?).invoke(value)
      }
      11 -> {
        val it = event as Resource<*>
        // The steps are mapped at most once. Nothing happens while the resource is loading, when
        // its value is null, or after loaded is set, so later resources never replace the first
        // mapped result.
        if (!it.isLoading) {
          val loader = arg as WizardStepsResource<Any?, Any?, Any?>
          if (!loader.loaded) {
            val value = it.value
            if (value != null) {
              loader.stepsLiveData.value = loader.modelMapping(value)
              loader.loaded = true
            }
          }
        }
        // The incoming resource is returned unchanged whether or not it was mapped.
        return it
      }
      else -> {
        val it = event as LinkRequest
        val fragment = arg as LoginHomeFragment
        // The link's url is compared with the sign-in and sign-up identifiers, and any other url
        // selects no login mode.
        if (AuthMode.SignIn.identifier == it.url) {
          (fragment.delegate as LoginHomeCallbacks).onLoginModeSelected(LoginMode.ForceSignIn)
        } else if (AuthMode.SignUp.identifier == it.url) {
          (fragment.delegate as LoginHomeCallbacks).onLoginModeSelected(LoginMode.ForceSignUp)
        }
      }
    }
    // Every branch without an early return, including the placeholder setup and all navigation
    // branches, yields Unit.
    return Unit
  }
}
