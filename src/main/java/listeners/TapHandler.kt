package listeners

import android.view.View
import com.taldatix.measurementapp.app.DefaultPlaceholder

/**
 * Tap listeners, selected by kind; target must have the type the kind casts it to.
 */
class TapHandler(val kind: Int, val target: Any) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            // The retry button of a placeholder's error layout runs the placeholder's action.
            2 -> {
                val placeholder = target as DefaultPlaceholder
                placeholder.options.callback?.invoke(placeholder)
            }
            else -> throw IllegalArgumentException("Unknown tap handler kind $kind")
        }
    }
}
