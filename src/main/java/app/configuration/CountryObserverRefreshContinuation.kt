package app.configuration

import app.measurement.viewmodel.CountryObserver
import kotlinx.coroutines.CoroutineScope

/**
 * The job that re-evaluates the country code for [observer] after the code changed to
 * [countryCode] (null when it was cleared).
 */
class CountryObserverRefreshContinuation(
    val observer: CountryObserver,
    val countryCode: String?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        observer.plugin.onCountryChanged(countryCode)
    }
}
