package app.lanralix.ui

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.lanralix.PointsAcceleratorsFragment
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag

/**
 * Four injection variants for PointsAcceleratorsFragment: plain, with a feature flag only, or with
 * a feature flag plus an action callback. That callback is typed as either ActionHandler or
 * TaggedFunction1, and callers pick the variant matching the arguments they hold.
 * The plain one closes the screen, the ones with a callback turn a measurement feature on or off
 * and report through it whether the feature ended up as asked, and the flag-only one explains it.
 */
interface PointsAcceleratorsInjector: LifecycleEventListener {

    /**
     * Injects the required dependencies into the [PointsAcceleratorsFragment] fragment.
     * Closes the [PointsAcceleratorsFragment].
     *
     * @param fragment The [PointsAcceleratorsFragment] to be injected.
     */
    fun injectAccelerators(fragment: PointsAcceleratorsFragment)

    /**
     * Injects the required dependencies into the [PointsAcceleratorsFragment] fragment.
     * Turns the feature on.
     *
     * @param fragment The [PointsAcceleratorsFragment] to be injected.
     * @param featureFlag A [MeasurementStateFeatureFlag] type.
     * @param completion Called with true once the feature is on, false when it could not be.
     */
    fun injectAcceleratorsWithState(
        fragment: PointsAcceleratorsFragment,
        featureFlag: MeasurementStateFeatureFlag,
        completion: (Boolean) -> Unit,
    )

    /**
     * Injects the required dependencies into the [PointsAcceleratorsFragment] fragment.
     * Turns the feature off, after the user confirms.
     *
     * @param fragment The [PointsAcceleratorsFragment] to be injected.
     * @param type The [MeasurementStateFeatureFlag] type.
     * @param completion Called with true when the feature is off or kept on by the user's choice,
     * false when turning it off failed.
     */
    fun injectAcceleratorsWithType(
        fragment: PointsAcceleratorsFragment,
        featureFlag: MeasurementStateFeatureFlag,
        completion: (Boolean) -> Unit,
    )

    /**
     * Injects the required dependencies into the [PointsAcceleratorsFragment] fragment.
     * Explains the feature.
     *
     * @param fragment The [PointsAcceleratorsFragment] to be injected.
     * @param featureFlag A [MeasurementStateFeatureFlag] type.
     */
    fun injectAcceleratorsWithFlag(fragment: PointsAcceleratorsFragment, featureFlag: MeasurementStateFeatureFlag)
}
