package app.lambdas

import com.taldatix.measurementapp.settings.legal.UsageConsentFragment
import com.taldatix.measurementkit.model.terms.TermsCategory

/**
 * One-argument callbacks, selected by kind; target must have the type the kind casts it to, or
 * invoke throws ClassCastException.
 */
class ConsentShopAction(val kind: Int, val target: Any) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // The ad user data switch of the usage consent screen: the user's choice is sent as
            // that category's consent.
            1 -> {
                val granted = value as Boolean
                (target as UsageConsentFragment).consentViewModel.updateConsent(TermsCategory.AdUserData, granted)
            }
            // The analytics storage switch of the usage consent screen, sent the same way.
            3 -> {
                val granted = value as Boolean
                (target as UsageConsentFragment).consentViewModel.updateConsent(TermsCategory.AnalyticsStorage, granted)
            }
            // A permission request's outcome, passed on to the runner of the pipeline step.
            5 -> {
                (target as (Any?) -> Any?).invoke(value)
            }
            else -> throw IllegalArgumentException("Unknown consent action kind $kind")
        }
    }
}
