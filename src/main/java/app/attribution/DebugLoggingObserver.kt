/*
 * Property delegates that act on assignment: one switches global logging between debug-to-file and
 * warn-only, and the other refreshes a progress bar.
 */
package app.attribution

import app.logging.LogLevel
import app.logging.Logger2
import com.taldatix.measurementapp.common.view.CommonProgressBar
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DebugLoggingObserver(private val owner: AbstractConfigStore) : ObservableProperty<Boolean>(false) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // Only real changes act, so enabling twice never adds the file logger twice, and the
        // initial false never deletes logs.
        if (oldValue != newValue) {
            when (newValue) {
                true -> {
                    Logger2.minLevel = LogLevel.Debug
                    Logger2.STRATEGIES.add(owner.strategy.value)
                }

                false -> {
                    Logger2.minLevel = LogLevel.Warn
                    val strategy = owner.strategy.value
                    Logger2.STRATEGIES.removeAll { it == strategy }
                    // Disabling also deletes the whole logs directory, so earlier debug logs are
                    // not kept.
                    owner.getStorageFile(owner.platformContext.context).deleteRecursively()
                }
            }
        }
    }
}

class ProgressStateObserver(initialValue: CommonProgressBar.State, private val bar: CommonProgressBar) :
    ObservableProperty<CommonProgressBar.State>(initialValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: CommonProgressBar.State,
        newValue: CommonProgressBar.State
    ) {
        // Runs on every assignment, including one that repeats the current state.
        bar.updateState()
    }
}
