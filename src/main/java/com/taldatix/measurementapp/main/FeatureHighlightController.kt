package com.taldatix.measurementapp.main

import androidx.annotation.ColorRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.taldatix.measurementkit.module.provider.PersistentStorage
import dialog.StyleSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Highlights features of a screen one after another, each with a tap target over its view. A
 * feature is highlighted once: the names of the ones shown are kept in [storage]'s
 * highlightedFeatures, and only a forced sequence shows them again.
 */
class FeatureHighlightController(
    val storage: PersistentStorage,
    val typefaceProvider: StyleSheet
) {

    /**
     * One highlight. [viewId] gives the id of the view to point at, or null to leave the step
     * out; the colours are colour resources.
     */
    class Step(
        val feature: Enum<*>,
        val viewId: suspend (CoroutineScope) -> Int?,
        val title: CharSequence,
        val description: CharSequence?,
        val circleRadius: Int?,
        @ColorRes val textColor: Int,
        @ColorRes val dimColor: Int,
        @ColorRes val descriptionTextColor: Int,
        @ColorRes val circleBackgroundColor: Int,
        val titleTypeface: StyleSheet.FontWeightKey,
        val descriptionTypeface: StyleSheet.FontWeightKey
    )

    /**
     * True while a sequence is showing; the sequence sets it back when it ends.
     */
    var finished: Boolean = false

    /**
     * Shows the [steps] not highlighted yet (all of them when [force] is set). [onComplete] gets
     * true when the user went through the whole sequence, false when it was cancelled. Nothing
     * starts while another sequence is showing.
     */
    fun run(activity: FragmentActivity, steps: List<Step>, force: Boolean, onComplete: (Boolean) -> Unit) {
        if (finished) {
            return
        }
        activity.lifecycleScope.launch {
            RunSequenceCoroutine(activity, steps, force, this@FeatureHighlightController, onComplete)(this)
        }
    }
}
