package app.lanralix.ui

import app.handlers.TaggedFunction1
import app.lambdas.ActionHandler
import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.lanralix.PointsAcceleratorsFragment
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag

/**
 * Four injection variants for PointsAcceleratorsFragment: plain, with a feature flag only, or with
 * a feature flag plus an action callback. That callback is typed as either ActionHandler or
 * TaggedFunction1, and callers pick the variant matching the arguments they hold.
 */
interface PointsAcceleratorsInjector: LifecycleEventListener {

    /**
     * Injects the required dependencies into the [PointsAcceleratorsFragment] fragment.
     *
     * @param fragment The [PointsAcceleratorsFragment] to be injected.
     */
    fun injectAccelerators(fragment: PointsAcceleratorsFragment)

    /**
     * Injects the required dependencies into the [PointsAcceleratorsFragment] fragment.
     *
     * @param fragment The [PointsAcceleratorsFragment] to be injected.
     * @param type The [MeasurementStateFeatureFlag] type.
     */
    fun injectAcceleratorsWithType(fragment: PointsAcceleratorsFragment, type: MeasurementStateFeatureFlag, onAction: ActionHandler)

    /**
     * Injects the required dependencies into the [PointsAcceleratorsFragment] fragment.
     *
     * @param fragment The [PointsAcceleratorsFragment] to be injected.
     * @param featureFlag A [MeasurementStateFeatureFlag] type.
     */
    fun injectAcceleratorsWithFlag(
        fragment: PointsAcceleratorsFragment,
        featureFlag: MeasurementStateFeatureFlag,
        onAction: TaggedFunction1
    )

    /**
     * Injects the required dependencies into the [PointsAcceleratorsFragment] fragment.
     *
     * @param fragment The [PointsAcceleratorsFragment] to be injected.
     * @param featureFlag A [MeasurementStateFeatureFlag] type.
     */
    fun injectAcceleratorsWithState(
        fragment: PointsAcceleratorsFragment,
        featureFlag: MeasurementStateFeatureFlag,
    )
}
