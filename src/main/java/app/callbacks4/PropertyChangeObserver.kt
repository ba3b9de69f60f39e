package app.callbacks4

import com.taldatix.measurementapp.common.view.CommonProgressBar
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Property observer shared by the runtime state and the progress bar state.
 */
class PropertyChangeObserver
/**
 * kind selects the behaviour, with 0 for runtime state and anything else for the progress bar;
 * target is cast to match.
 */
private constructor(
    private val kind: Int,
    private val target: Any,
    initial: Any?
) : ObservableProperty<Any?>(initial) {

    // Runtime state starts as null, so the first non-null assignment notifies nobody because there
    // is no old state.
    constructor(runtime: StateReplacedHandler) : this(0, runtime, null)

    // Any stage assignment refreshes the bar, even one equal to the current stage.
    constructor(initialState: CommonProgressBar.State.Stage.Initial, commonProgressBar: CommonProgressBar) : this(1, commonProgressBar, initialState)

    @Suppress("UNCHECKED_CAST")
    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        when (kind) {
            0 -> {
                // The runtime reacts to the replaced state itself (RuntimeBase.stateReplaced).
                (target as StateReplacedHandler).stateReplaced(oldValue as ConnectionState?, newValue as ConnectionState?)
            }
            else -> {
                (target as CommonProgressBar).refresh()
            }
        }
    }
}
