/*
 * Holds a progress style that starts at the given default and calls refresh on the bar after each
 * assignment, even one that repeats the current style.
 */
package app.ui2

import com.taldatix.measurementapp.common.view.CommonProgressBar
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ProgressStyleObserver(
    defaultValue: CommonProgressBar.ProgressStyle,
    private val progressBar: CommonProgressBar,
) :
    ObservableProperty<CommonProgressBar.ProgressStyle>(defaultValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: CommonProgressBar.ProgressStyle,
        newValue: CommonProgressBar.ProgressStyle,
    ) {
        progressBar.refresh()
    }
}
