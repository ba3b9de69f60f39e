/*
 * Runs a feature-highlight tour over a list of steps, using a TapTargetSequence that pulls one
 * target at a time from a step producer. The producer walks the list through a shared index. It
 * skips features already recorded as highlighted (unless forced), steps with no view id, and views
 * that are missing or hidden. Each feature it shows is recorded in the controller's storage before
 * its TapTarget is styled. invoke wires the producer and a completion listener into the sequence
 * and starts it only when the controller is not already finished, setting that flag first.
 */
package com.taldatix.measurementapp.main

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.lifecycle.util.getDensity
import app.factory.TapTargetSequence
import kotlinx.coroutines.CoroutineScope
import com.getkeepsafe.taptargetview.TapTarget
import kotlin.jvm.internal.Ref
import kotlin.math.round

class RunSequenceCoroutine(
    val activity: FragmentActivity,
    val steps: List<FeatureHighlightController.Step>,
    val force: Boolean,
    val controller: FeatureHighlightController,
    val onComplete: (Boolean) -> Unit
) {
    class RunSequenceStepCoroutine(
        val index: Ref.IntRef,
        val steps: List<FeatureHighlightController.Step>,
        val force: Boolean,
        val controller: FeatureHighlightController,
        val activity: FragmentActivity
    ) {
        /**
         * Resumes from the shared index, so each call continues where the previous one stopped;
         * returns null when no remaining step yields a visible view.
         */
        suspend fun run(scope: CoroutineScope): TapTarget? {
            val storage = controller.storage
            while (index.element < steps.size) {
                // The index advances before any check, so a skipped step is never revisited by
                // later calls.
                val step = steps[index.element++]
                // Already highlighted features are skipped unless the sequence is forced
                if (!force && step.feature.name in storage.highlightedFeatures) {
                    continue
                }
                // A step whose view id resolves to null is skipped without being recorded as
                // highlighted.
                val id = step.viewId(scope) ?: continue
                val view = activity.findViewById<View>(id)
                if (view != null && view.visibility == View.VISIBLE) {
                    // Recorded when the target is built, so the feature counts as seen even if the
                    // user dismisses it at once.
                    storage.highlightedFeatures = storage.highlightedFeatures + step.feature.name
                    val target: TapTarget = TapTarget.forView(
                        activity.findViewById<View>(id),
                        step.title,
                        step.description
                    )

                    val circleRadius = step.circleRadius
                    if (circleRadius != null) {
                        val radiusView = activity.findViewById<View>(id)
                        if (radiusView != null) {
                            // Example: a 96 px wide view at density 2.0 gives a scale factor of
                            // 48, and a circleRadius of 2 then yields a target radius of 96.
                            val scaleFactor = round(radiusView.width / getDensity())
                            target.targetRadius((circleRadius * scaleFactor).toInt())
                        }
                    }
                    target.textColor(step.textColor)
                    target.dimColor(step.dimColor)
                    target.descriptionTextColor(step.descriptionTextColor)
                    target.descriptionTextAlpha(1.0f)
                    target.targetCircleColor(step.circleBackgroundColor)
                    target.outerCircleColor(android.R.color.transparent)

                    target.titleTypeface(controller.typefaceProvider.typeface(step.titleTypeface))
                    target.descriptionTypeface(controller.typefaceProvider.typeface(step.descriptionTypeface))

                    return target
                }
            }
            return null
        }
    }

    class RunSequenceCallback(
        val runState: Ref.BooleanRef,
        val controller: FeatureHighlightController,
        val onComplete: (Boolean) -> Unit
    )

    suspend operator fun invoke(scope: CoroutineScope) {
        /**
         * A fresh index for each run, shared with the producer so that successive pulls move
         * through the steps.
         */
        val index = Ref.IntRef()
        val sequence = TapTargetSequence(
            activity,
            RunSequenceStepCoroutine(index, steps, force, controller, activity)::run
        )
        sequence.advanceOnDismiss = true
        sequence.listenOnTap = true
        sequence.completionListener = RunSequenceCallback(Ref.BooleanRef(), controller, onComplete)
        /**
         * The flag is set before showing, so a second invocation on the same controller does
         * nothing, even if this run ends up showing no step.
         */
        if (!controller.finished) {
            controller.finished = true
            sequence.showNext()
        }
    }
}
