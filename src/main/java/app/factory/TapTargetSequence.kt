/*
 * Shows tap-target overlays one at a time. showNext runs the suspend selector in the activity's
 * lifecycle scope, then adds a TapTargetView for the result, or reports completion when the result
 * is null. The shared listener calls showNext again, so the chain runs until the selector returns
 * null. Callers set the listener and flags before the first showNext.
 */
package app.factory

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.taldatix.measurementapp.main.RunSequenceCoroutine.RunSequenceCallback
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TapTargetSequence(
    private val activity: ComponentActivity,
    private val targetSelector: suspend CoroutineScope.() -> TapTarget?
) {
    /**
     * One listener serves every overlay this sequence adds.
     */
    private val listener = TapTargetListener(this)
    var completionListener: RunSequenceCallback? = null
    var advanceOnDismiss: Boolean = false
    var listenOnTap: Boolean = false
    /**
     * This is updated on each step; null tells the listener that no overlay is up.
     */
    var lastTarget: TapTarget? = null

    var finished: Boolean = false

    internal fun showNext() {
        activity.lifecycleScope.launch {
            val target = targetSelector()
            lastTarget = target

            if (target == null) {
                // No further target: report the sequence as completed, only once.
                val callback = completionListener
                if (callback != null && !callback.runState.element) {
                    callback.controller.finished = false
                    callback.runState.element = true
                    callback.onComplete(true)
                }
            } else {
                // Attaching to the decor view lets the overlay cover the whole window, with the
                // content view as its bounding parent.
                val activityRoot = activity.window.decorView as ViewGroup
                val lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                val tapTargetView = TapTargetView(
                    activity,
                    activityRoot,
                    activityRoot.findViewById(android.R.id.content),
                    target,
                    listener
                )

                activityRoot.addView(tapTargetView, lp)
            }
        }
    }
}
