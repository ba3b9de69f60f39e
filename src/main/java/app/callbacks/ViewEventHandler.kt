/*
 * Handles two-argument observer callbacks by tag. One branch reports account-screen failures, one
 * reloads and re-renders the dashboard after a result, and one stores a country code in the view
 * model. Every branch returns Unit.
 */
package app.callbacks

import androidx.lifecycle.lifecycleScope
import app.measurement.viewmodel.CountryCodeSource
import app.resource.Resource
import com.taldatix.measurementapp.dashboard.DashboardFragment
import com.taldatix.measurementapp.settings.SettingsAccountFragment

class ViewEventHandler(
    val tag: Int,
    val target: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        val b1 = target
        when (tag) {
            0 -> {
                val p2 = second as Resource<*>?
                if (p2 is Resource.Failure<*>) {
                    val fragment = b1 as SettingsAccountFragment
                    fragment.errorHandler.onError(p2.error, fragment.requireActivity())
                }
                return Unit
            }
            1 -> {
                val p2 = second as Resource<*>?
                val fragment = b1 as DashboardFragment
                if (p2 is Resource.Success<*>) {
                    // The reload runs in the view's lifecycle scope, so it is cancelled when the
                    // view is destroyed.
                    fragment.reloadAction.start(fragment.viewLifecycleOwner.lifecycleScope)
                }
                // renderState runs for every result, but refresh starts only on Success.
                fragment.renderState()
                return Unit
            }
            else -> {
                first as String?
                val p2 = second as String?
                val viewModel = b1 as CountryCodeSource
                // Only the second string is stored, and a null value is passed through as the new
                // countryCode.
                viewModel.countryCode.setValue(p2)
                return Unit
            }
        }
    }
}
