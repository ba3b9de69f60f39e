/*
 * Runs one of four callbacks. Kind 1 appends a key's values to a string-values builder. Kind 2
 * reacts to measurement-state changes. Kind 0 is the observer DefaultLoadingDialog attaches to
 * each resource. Any other kind refreshes the measurement state manager.
 */
package app.attribution

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import app.callbacks.LazyValueProvider2
import app.observable.MeasurementKitTag
import app.resource.Resource
import app.resource.currentValue
import app.geofence.MeasurementStateManager
import gamification.ScoreSyncManager
import io.ktor.util.StringValuesBuilder
import com.taldatix.measurementkit.model.measurement.MeasurementState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Two-argument callbacks; [kind] selects the behaviour and [target] is the object it acts on. */
internal class DispatchingFunction2(
    private val kind: Int,
    private val target: Any,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            1 -> {
                val key = first as String; val values = second as List<String>
                (target as StringValuesBuilder).appendAll(key, values)
            }
            2 -> {
                val oldState = first as MeasurementState
                val newState = second as MeasurementState
                // Only a flip of isEnabled clears the last sync time; for example true to false
                // clears it, while true to true with other fields changed keeps it.
                if (oldState.isEnabled != newState.isEnabled) {
                    (target as ScoreSyncManager).lastSyncTime = null
                }
            }
            0 -> {
                val message = LazyValueProvider2(5, first as LiveData<*>)
                // The message is built inside the lambda, so it is only evaluated when the debug
                // log asks for it.
                MeasurementKitTag.DEFAULT.debug { message().toString() }
                val owner = target as DefaultLoadingDialog
                // Re-evaluates on the main thread whether any attached resource is still loading
                owner.owner.lifecycleScope.launch(Dispatchers.Main) {
                    // Below STARTED the dialog is always hidden, whatever the resources hold.
                    val shown = if (owner.owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        // One loading resource is enough to show the dialog; a resource with no
                        // current value counts as not loading.
                        owner.tokens.keys.any { observable ->
                            val value = observable.currentValue() as Resource<*>?
                            value?.isLoading == true
                        }
                    } else { false }
                    owner.setShown(shown)
                }
            }
            else -> {
                (target as MeasurementStateManager).refreshState()
            }
        }
    }
}
