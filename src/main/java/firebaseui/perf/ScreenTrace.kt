/*
 * Measures one screen's frame rendering between start and stop with FrameMetricsAggregator, and
 * records the counts as total, slow and frozen frame metrics on a trace named after the activity
 * and screen. Recording needs hardware acceleration on the window, which the constructor turns on
 * and then checks.
 */
package firebaseui.perf

import android.util.SparseIntArray
import android.view.WindowManager
import androidx.core.app.FrameMetricsAggregator
import androidx.fragment.app.FragmentActivity
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.util.Constants

class ScreenTrace(private val activity: FragmentActivity, tag: String) {
    /**
     * For localClassName ui.MainActivity and tag HomeFragment, the trace becomes
     * _st_ui.MainActivity-HomeFragment.
     */
    private val screenName = activity.localClassName + "-" + tag
    private val supported = run {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        activity.window != null && activity.window.attributes
            .flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED != 0
    }
    private var frameRecorder: FrameMetricsAggregator? = if (supported) FrameMetricsAggregator() else null
    private var trace: Trace? = null

    fun startScreenTrace() {
        // Throws IllegalArgumentException when unsupported; the fragment callbacks catch and log
        // it.
        require(supported) { "Trying to record screen trace when it's not supported!" }
        frameRecorder?.run { add(activity) }
        val screenTrace = Trace.create("_st_" + screenName)
        screenTrace.start()
        trace = screenTrace
    }

    fun stopScreenTrace() {
        if (trace == null) return
        // remove returns the aggregated metric arrays; index 0 holds the total-duration histogram
        // that is read below.
        stopScreenTrace(frameRecorder?.run { remove(activity) })
    }

    private fun stopScreenTrace(frame: Array<SparseIntArray?>?) {
        var totalFrames = 0
        var slowFrames = 0
        var frozenFrames = 0
        val frames = frame?.get(0)

        if (frame != null && frames != null) {
            var i: Int
            val len = frames.size()
            i = 0
            // Keys are frame durations; above 700 counts as frozen, above 16 as slow
            while (i < len) {
                val frameTime = frames.keyAt(i)
                val numFrames = frames.valueAt(i)
                // Example: keys 10→50, 20→3 and 800→1 give total 54, slow 4 and frozen 1, since
                // the 800 ms frame counts as both slow and frozen.
                totalFrames += numFrames
                if (frameTime > 700) {
                    frozenFrames += numFrames
                }
                if (frameTime > 16) {
                    slowFrames += numFrames
                }
                i++
            }
        }

        // With no frames recorded, nothing is put on the trace and stop is not called.
        if (totalFrames == 0 && slowFrames == 0 && frozenFrames == 0) {
            return
        }

        // Report frames only if there is at least 1 frame
        if (totalFrames > 0) {
            trace?.putMetric(Constants.CounterNames.FRAMES_TOTAL.toString(), totalFrames.toLong())
        }
        if (slowFrames > 0) {
            trace?.putMetric(Constants.CounterNames.FRAMES_SLOW.toString(), slowFrames.toLong())
        }
        if (frozenFrames > 0) {
            trace?.putMetric(Constants.CounterNames.FRAMES_FROZEN.toString(), frozenFrames.toLong())
        }
        trace?.stop()
    }
}
