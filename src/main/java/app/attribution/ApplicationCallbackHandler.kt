package app.attribution

import app.di.KoinScope
import app.measurement.viewmodel.CountryObserver
import app.configuration.CountryObserverRefreshContinuation
import app.params.ParameterValues
import com.taldatix.measurementapp.app.MeasurementApplication

/** Two-argument callbacks; [kind] selects the behaviour and [target] is the object it acts on. */
internal class ApplicationCallbackHandler(
    private val kind: Int,
    private val target: Any,
) : Function2<Any?, Any?, Any?> {
    /**
     * Kind 0 supplies a definition from the Koin scope. Any other kind reacts to a country code
     * change from first (old) to second (new).
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> return MeasurementApplication.provideDefinition(target as MeasurementApplication, first as KoinScope, second as ParameterValues)
            else -> {
                val oldValue = first as String?
                val newValue = second as String?
                // Runs updateCountryCode once the country code has changed to null
                if (oldValue != newValue && newValue == null) {
                    val observer = target as CountryObserver
                    observer.context.runTask("updateCountryCode", false, true, CountryObserverRefreshContinuation(observer, null))
                }
                // The observer kind always returns Unit.
                return Unit
            }
        }
    }
}
