/*
 * Bundles a second set of two-argument callbacks with an owner fixed at construction. Case 0
 * redraws the winners navigation for a newly delivered draw. Case 1 copies headers and is called
 * once for each header name with its value list. Case 2 builds a setup view model from a Koin
 * scope and parameters. The remaining cases trigger tracking or points-accelerator updates, and
 * only case 2 returns something other than Unit.
 */
package app.action

import androidx.lifecycle.lifecycleScope
import app.geofence.TrackingController
import app.resource.Resource
import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementapp.lanralix.PointsAcceleratorsFragment
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import com.taldatix.measurementkit.model.reward.ZenreRix

/**
 * Runs the two-argument action selected by [caseIndex] on [owner].
 */
class DispatchFunction2B(
    val caseIndex: Int,

    val owner: Any,

    ) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        value: Any?,
        value1: Any?,
    ): Any? {
        when (caseIndex) {
            0 -> {
                val fragment = owner as ZenreRixWinnersFragment
                val resource = value1 as Resource<ZenreRix>
                // The winners come from the view model's live data, falling back to an empty list
                // when none are loaded yet.
                val winners = fragment.zenreRixViewModel.winnersLiveData.value?.value.orEmpty()
                val currentCode = resource.value?.identifier?.code
                // The current code comes from the resource passed in, not from the live data, so
                // the buttons follow the value being delivered.
                fragment.updateNavigationButtons(currentCode, winners)
            }

            1 -> {
                // Copies every header except Content-Encoding and Content-Length.
                if (!(value as String).equals("Content-Encoding", ignoreCase = true) &&
                    !value.equals("Content-Length", ignoreCase = true)
                ) {
                    (owner as io.ktor.http.HeadersBuilder).appendAll(value, value1 as List<String>)
                }
            }

            // Both arguments are cast, so the caller must pass a Koin Scope first and a
            // ParametersHolder second.
            2 -> {
                return (owner
                    as MeasurementApplication).createSetupViewModel(value as org.koin.core.scope.Scope, (value1 as org.koin.core.parameter.ParametersHolder))
            }

            3 -> {
                (owner as TrackingController).onConfigurationChanged()
            }

            else -> {
                val fragment = owner as PointsAcceleratorsFragment

                // The update is triggered in the view's lifecycleScope, so coroutine work started
                // there is cancelled when the fragment's view is destroyed.
                fragment.updateFlow.trigger(fragment.viewLifecycleOwner.lifecycleScope)
            }
        }
        return Unit
    }
}
