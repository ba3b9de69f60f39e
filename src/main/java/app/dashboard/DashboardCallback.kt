/*
 * A two-argument callback whose behaviour is chosen by an integer code; the first argument is
 * always ignored.
 */
package app.dashboard

import app.measurement.viewmodel.UsageConsentViewModel
import com.taldatix.measurementapp.dashboard.DashboardFragment
import com.taldatix.measurementkit.model.terms.AcceptedTerms
import gamification.ScoreCollection
import model.xpScoreData

class DashboardCallback(
    private val type: Int,
    private val self: Any,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(
        first: Any?,
        second: Any?,
    ) {
        when (type) {
            // Code 0 refreshes the adapter's XP score from the fragment's navigation view model; a
            // wrong receiver or argument type throws ClassCastException.
            0 -> {
                self as DashboardFragment
                second as ScoreCollection
                self.adapter.xpScore = self.navigationViewModel.xpScoreData()
            }

            else -> (self as UsageConsentViewModel).terms.value = second as AcceptedTerms
        }
    }
}
