/*
 * Adapts a dialog-action callback into a feature-flag change made through the coordinator.
 */
package app.navigation2

import app.lambdas.ActionHandler
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import dialog.DialogAction

class FeatureFlagListener(private val navigationCoordinator: NavigationCoordinator2<*>, private val featureFlag: MeasurementStateFeatureFlag, private val completionHandler: ActionHandler) : (DialogAction) -> Unit {

    /**
     * Changes the feature flag when a dialog action is chosen.
     */
    override fun invoke(dialogAction: DialogAction) {
        // The chosen action is ignored, so every button makes this same call with the captured
        // flag, false and the completion handler.
        navigationCoordinator.changeFeatureFlag(featureFlag, false, completionHandler)
    }
}
