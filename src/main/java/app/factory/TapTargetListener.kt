/*
 * Routes TapTargetView events into a TapTargetSequence. A click advances the sequence. A cancel
 * either advances or ends it as not completed. An outer-circle tap counts as a cancel only when
 * listenOnTap is set.
 */
package app.factory

import com.getkeepsafe.taptargetview.TapTargetView

internal class TapTargetListener(private val sequence: TapTargetSequence) : TapTargetView.Listener() {

    override fun onOuterCircleClick(view: TapTargetView) {
        if (sequence.listenOnTap) {
            onTargetCancel(view)
        }
    }

    override fun onTargetCancel(view: TapTargetView) {
        view.dismiss(false)

        // If no target is showing, there is nothing to advance or report.
        sequence.lastTarget ?: return
        if (sequence.advanceOnDismiss) {
            sequence.showNext()
        } else {
            val callback = sequence.completionListener ?: return
            // The run-state flag ensures the outcome is reported only once.
            if (!callback.runState.element) {
                callback.controller.finished = false
                callback.runState.element = true
                callback.onComplete(false)
            }
        }
    }

    override fun onTargetClick(view: TapTargetView) {
        view.dismiss(true)

        sequence.lastTarget ?: return
        sequence.showNext()
    }
}
