/*
 * Groups eleven click, navigation and formatting callbacks into one function, chosen by `$kind`,
 * with `$owner` cast to the object each branch works on. Most branches run for their side effect
 * and return Unit. Kinds 3, 4 and 6 return a value instead: a query parameter string, a reward
 * amount that may be converted, or whether login moved on to startup.
 */
package app.lambdas

import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.core2.Timer
import app.devmenu.showDevMenuIfAllowed
import app.gamification.reward.CoinConversionPluginPlaceholder
import app.gamification.reward.RewardAmount
import org.lanvibex.common.RoundingMode
import app.measurement.tasks.StringKey
import app.measurement.tasks.TeardownResultSupplier
import app.observable.MeasurementKitTag
import app.zenrerix.CoinConversionPlugin
import app.prompt.OptionsDialogFragment
import com.taldatix.measurementapp.login.LoginActivity
import com.taldatix.measurementapp.launch.StartupActivity
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.lanralix.ItemAdapter
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin
import com.taldatix.measurementapp.onboarding.AppOnboardingFragment
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementapp.settings.ModifyPhoneNumberFragment
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import login.LoginOutcome
import net.jalvovia.QueryEncoder
import net.jalvovia.QueryOptions
import org.lanvibex.common.Decimal
import org.lanvibex.model.wallet.Currency

class ClickHandler(val `$kind`: Int, val `$owner`: Any) : Function1<Any, Any> {
  override fun invoke(param: Any): Any {
    when (`$kind`) {
      0 -> {
        val config = param as Configuration
        (`$owner` as ProfileCoordinatorImpl).navigateToWebView((`$owner` as ProfileCoordinatorImpl).navController(),
            (`$owner` as ProfileCoordinatorImpl).stringRepository().get(StringKey.TERMS_TITLE),
            config.termsUrl)
      }
      1 -> {
        val identifier = param as String
        (`$owner` as ProfileHomeFragment).delegate.showMessage((`$owner` as ProfileHomeFragment), identifier)
      }
      2 -> {
        // The callback argument is only checked by the cast, and the phone-number update state is
        // reset before the delegate handles back.
        param as OnBackPressedCallback
        (`$owner` as ModifyPhoneNumberFragment).viewModel.updatePhoneNumberState.reset()
        (`$owner` as ModifyPhoneNumberFragment).delegate.onBackPressed((`$owner` as ModifyPhoneNumberFragment))
      }
      3 -> {
        // Builds a query parameter, encoding key and value as the options require.
        val pair = param as Pair<String, *>
        val key = pair.first
        val value = pair.second
        val options = `$owner` as QueryOptions
        // Only the key's encoding depends on encodeKeys, and a null value yields the key alone;
        // for example, ("debug", null) gives "debug", and ("page", 2) with both flags off gives
        // "page=2".
        val key2 = if (options.encodeKeys()) QueryEncoder.encode(key, true) else key
        if (value == null) {
          return key2
        }
        var encodedValue = value.toString()
        if (options.encodeValues()) {
          encodedValue = QueryEncoder.encode(encodedValue, true)
        }
        return "$key2=$encodedValue"
      }
      4 -> {
        // Shows coin amounts as US dollars when the conversion is enabled.
        val amount = param as RewardAmount
        val rewardable = amount.rewardable
        return if (rewardable is Currency && rewardable.identifier == CurrencyKey.Coin && (`$owner` as CoinConversionPlugin).transientStorage.isCoinToUsdConversionEnabled) {
          // Coins are divided by 100 with half-even rounding and then scaled to the dollar
          // currency's decimals; for example, 250 coins become 2.5 before scaling.
          val scoreAsUsd = amount.amount.div(Decimal(100), RoundingMode.HalfEven)
          val usdAmount = scoreAsUsd.scale(CurrencyKey.Usd.decimals)
          (RewardAmount.formatter ?: CoinConversionPluginPlaceholder(2))
              .invoke(RewardAmount(CurrencyKey.Usd.toCurrency(), usdAmount)) as RewardAmount
        } else {
          amount
        }
      }
      5 -> {
        param as View
        ((`$owner` as OptionsDialogFragment.Option<*>).value as () -> Unit).invoke()
      }
      6 -> {
        val loginOutcome = param as LoginOutcome
        val activity = `$owner` as LoginActivity
        // The DevMenu outcome only tries to show the dev menu and returns false, so the login
        // screen stays open.
        if (loginOutcome === LoginOutcome.DevMenu) {
          showDevMenuIfAllowed(activity)
          return false
        }

        val intent = Intent(activity, StartupActivity::class.java)
        // Assigning flags replaces any earlier ones. CLEAR_TOP removes activities above an
        // existing startup instance, and finishing this activity drops login from the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
        activity.finish()
        return true
      }
      7 -> {
        param as View
        (`$owner` as MainActivity).coordinator.showError()
      }
      8 -> {
        param as View
        (`$owner` as ItemAdapter).onToggleMeasurement.invoke(param)
      }
      9 -> {
        param as Timer
        val plugin = `$owner` as MeasurementStatusNotificationPlugin
        // The event is emitted before the high-priority timer stops, and the Timer argument itself
        // is unused.
        MeasurementKitTag.DEFAULT.emit(TeardownResultSupplier(12))
        plugin.highPriorityTimer.stop()
      }
      else -> {
        param as View
        (`$owner` as AppOnboardingFragment).delegate.onDone((`$owner` as AppOnboardingFragment))
      }
    }
    // Every kind except 3, 4 and 6 reaches this line, because those three return early.
    return Unit
  }
}
