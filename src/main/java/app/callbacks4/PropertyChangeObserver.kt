package app.callbacks4

import background.AnalyticsModule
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
    constructor(runtime: RuntimeBase<ConnectionState>) : this(0, runtime, null)

    // Any stage assignment refreshes the bar, even one equal to the current stage.
    constructor(initialState: CommonProgressBar.State.Stage.Initial, commonProgressBar: CommonProgressBar) : this(1, commonProgressBar, initialState)

    @Suppress("UNCHECKED_CAST")
    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        when (kind) {
            0 -> {
                val runtime = target as RuntimeBase<ConnectionState>
                val newState = newValue as ConnectionState?
                val oldState = oldValue as ConnectionState?
                if (newState != null) {
                    // Changes from null and reassignments of an equal state are not reported.
                    val statesDiffer = oldState != null && oldState != newState
                    if (statesDiffer) {
                        // An active state shuts the runtime down, and a state that is neither
                        // active nor paused flushes permission requests. A paused state does
                        // neither.
                        if (newState.isActive()) runtime.shutdown() else if (!newState.isPaused()) runtime.flushPermissionRequests()
                        runtime.lifecycleListeners.forEach { wrapper ->
                            @Suppress("UNCHECKED_CAST")
                            (wrapper as ListenerWrapper<ConnectionState>).onValueChanged(runtime, oldState!!, newState)
                        }
                        runtime.plugins
                            .asSequence()
                            .mapNotNull { it as? AnalyticsModule<*> }
                            .forEach { analytics ->
                                @Suppress("UNCHECKED_CAST")
                                (analytics as AnalyticsModule<ConnectionState>).onStateChanged(oldState!!, newState)
                            }
                    }
                } else {
                    // The null value is already stored when this throws.
                    throw AssertionError("Expected newValue to be not null")
                }
            }
            else -> {
                (target as CommonProgressBar).refresh()
            }
        }
    }
}
