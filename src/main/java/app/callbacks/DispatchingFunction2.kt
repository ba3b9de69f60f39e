/*
 * Routes two-argument callbacks to one of seven actions selected by `$providerId`, and each branch
 * casts `target` to the type it needs. Ids 0 to 3 push fragment UI updates from the second
 * argument. Id 4 is a fold step over coroutine context elements that checks a flow emission comes
 * from the collecting coroutine. Id 5 compares two balance maps to announce earned rewards, and
 * any other id notifies the main activity that the measurement state changed. Only ids 4 and 5
 * read the first argument, and only id 4 returns an Int; the rest return Unit.
 */
package app.callbacks

import app.balance.BalanceTracker
import app.formatting.DefaultScoreFormatter
import app.gamification.reward.RewardAmount
import app.geofence.CaptureResult
import app.geofence.CaptureResultTypeInfo
import app.lambdas.ConsentShopAction
import app.math.Rounding
import app.measurement.tasks.StringKey
import app.callbacks4.RuntimeBase
import app.render.render
import app.resource.Resource
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import com.taldatix.measurementapp.settings.legal.UsageConsentFragment
import com.taldatix.measurementapp.wallet.TransactionsFragment
import com.taldatix.measurementkit.model.terms.AcceptedTerms
import com.taldatix.measurementkit.model.terms.TermsCategory
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import org.lanvibex.common.Decimal

// Two-argument callback; `$providerId` selects which callback runs on `target`.
class DispatchingFunction2(val `$providerId`: Int, val target: Any?) : Function2<Any?, Any?, Any?>
{
  override fun invoke(first: Any?, second: Any?): Any? {
    return when (this.`$providerId`) {
      0 -> {
        // The second argument becomes the toolbar's trailing text, shown in the extra-large header
        // font with the on-surface text colour.
        val flag = second as String
        (target as SettingsAccountFragment).toolbarText
            .setValue(SettingsToolbarEndText(flag, CommonFontKey.HeaderExtraLarge, CommonColorKey.TextOnSurface))
        Unit
      }
      1 -> {
        val terms = second as AcceptedTerms?
        val fragment = target as UsageConsentFragment
        val analyticsStorage = fragment.binding.analyticsStorage
        // A null terms object and null categories both count as not accepted.
        val analyticsAccepted = terms?.categories?.contains(TermsCategory.AnalyticsStorage) ?: false
        // Each consent row gets its own ConsentShopAction id: 3 for analytics storage and 1 for ad
        // user data.
        fragment.bindConsentRow(
            analyticsStorage,
            analyticsAccepted,
            StringKey.USAGE_CONSENT_ANALYTICS_STORAGE_TITLE,
            StringKey.USAGE_CONSENT_ANALYTICS_STORAGE_DETAILS,
            ConsentShopAction(3, fragment)
        )
        val adUserData = fragment.binding.adUserData
        val adUserDataAccepted = terms?.categories?.contains(TermsCategory.AdUserData) ?: false
        fragment.bindConsentRow(
            adUserData,
            adUserDataAccepted,
            StringKey.USAGE_CONSENT_AD_USER_DATA_TITLE,
            StringKey.USAGE_CONSENT_AD_USER_DATA_DETAILS,
            ConsentShopAction(1, fragment)
        )
        Unit
      }
      2 -> {
        val resource = second as Resource<*>?
        val fragment = target as TransactionsFragment
        val stateHandler = fragment.stateHandler
        stateHandler.render(resource!!, fragment.binding.content, true)
        Unit
      }
      3 -> {
        // Each capture result is published to the plugin context under CaptureResultTypeInfo.
        val event = second as CaptureResult
        (target as RuntimeBase<*>.PluginContext).publish(CaptureResultTypeInfo, event)
        Unit
      }
      4 -> {
        // Checks that an emission comes from the collecting coroutine and counts matching context elements.
        val count = first as Int
        val element = second as CoroutineContext.Element
        val key = element.key
        // Looks up the element with the same key in the collecting context held by `target`, so
        // each element of the emission context is compared with its counterpart.
        val collectElement = (target as CoroutineContext)[key]
        val result: Int
        // Job is treated separately because the emitting job may be a scope coroutine nested under
        // the collector's job.
        if (key === Job) {
          val collectJob = collectElement as Job?
          var emissionParent = element as Job?
          while (true) {
            if (emissionParent == null) {
              break
            }
            if (emissionParent === collectJob || !Class.forName("kotlinx.coroutines.internal.ScopeCoroutine").isInstance(emissionParent)) {
              break
            }
            val handle: Job? = emissionParent
            emissionParent = handle?.parent
          }
          // If the walk ends anywhere other than the collector's job, the emission ran in another
          // coroutine and is rejected.
          if (emissionParent !== collectJob) {
            throw IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                + emissionParent + ", expected child of " + collectJob
                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                .toString())
          }
          // A Job key adds to the count only when the collector has a job.
          result = if (collectJob != null) count + 1 else count
        } else {
          // Int.MIN_VALUE marks a mismatch for a non-job element, such as a different dispatcher.
          // Later additions of one then keep the total far below any real count.
          result = if (element !== collectElement) Int.MIN_VALUE else count + 1
        }
        result
      }
      5 -> {
        val previous = first as Map<CurrencyKey, Decimal>?
        val current = second as Map<CurrencyKey, Decimal>?
        if (current != null) {
          val tracker = target as BalanceTracker
          // With no previous map, no rewards are reported, but the listener is still marked as
          // having received a balance.
          if (previous != null) {
            for (key in current.keys) {
              // A key missing from either map counts as zero, so a currency that is new in the
              // current map is rewarded in full.
              val amount = current[key] ?: Decimal.ZERO
              val previousAmount = previous[key] ?: Decimal.ZERO
              // The difference is rounded half up to whole units. Going from 10.4 to 10.9 gives
              // 0.5, which rounds to 1 and is reported. A difference of 0.4 rounds to 0 and is
              // skipped, and decreases are never reported.
              val earned = Decimal.of(amount.minus(previousAmount)).scale(0, Rounding.HalfUp)
              if (earned.compareTo(Decimal.ZERO) > 0) {
                val listener = tracker.listener
                if (listener != null) {
                  val currency = key.toCurrency()
                  // Uses the shared formatter when one is set, and otherwise a
                  // DefaultScoreFormatter built with 2.
                  val transform = RewardAmount.formatter ?: DefaultScoreFormatter(2)
                  listener.onRewardEarned(transform.invoke(RewardAmount(currency, earned)))
                }
              }
            }
          }
          val listener = tracker.listener
          if (listener != null) {
            listener.hasReceivedBalance = true
          }
        }
        Unit
      }
      else -> {
        (target as MainActivity).onMeasurementStateChanged()
        Unit
      }
    }
  }
}
