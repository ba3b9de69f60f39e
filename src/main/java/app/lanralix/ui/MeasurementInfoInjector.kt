package app.lanralix.ui

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.lanralix.MeasurementInfoFragment

/**
 * Being a LifecycleEventListener, any injector must also meet that listener's contract.
 */
interface MeasurementInfoInjector: LifecycleEventListener {
    
    /**
     * Lets the user turn measurement on or off (or pause it) from the [MeasurementInfoFragment].
     *
     * @param from The requesting [MeasurementInfoFragment].
     */
    fun toggleMeasurementState(from: MeasurementInfoFragment)
}
