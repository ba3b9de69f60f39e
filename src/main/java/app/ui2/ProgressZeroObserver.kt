/*
 * Holds a Double that starts at 0.0 and calls refresh on the bound progress bar after each
 * assignment, changed or not.
 */
package app.ui2

import com.taldatix.measurementapp.common.view.CommonProgressBar
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ProgressZeroObserver(private val progressBar: CommonProgressBar) : ObservableProperty<Double>(0.0) {
    override fun afterChange(property: KProperty<*>, oldValue: Double, newValue: Double) {
        progressBar.refresh()
    }
}
