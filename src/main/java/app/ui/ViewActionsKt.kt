package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import com.taldatix.measurementapp.R

// Runs the actions held by this view and all its descendants, the most recently added first.
fun View.runPendingActions() {
    // The view itself comes first, then its descendants; a plain View contributes only itself.
    sequence<View> {
        yield(this@runPendingActions)
        if (this@runPendingActions is ViewGroup) {
            yieldAll(this@runPendingActions.descendants)
        }
    }.forEach { view ->
        val holder = (view.getTag(R.id.action_holder) as ActionHolder?)
            ?: ActionHolder().also { holder ->
                view.setTag(R.id.action_holder, holder)
            }
        // A view without a holder gets an empty one stored in its tag.
        val actions = holder.actions
        for (index in actions.lastIndex downTo 0) {
            actions[index].run()
        }
    }
}
