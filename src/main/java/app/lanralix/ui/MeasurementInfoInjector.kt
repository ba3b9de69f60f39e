package app.lanralix.ui

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.lanralix.MeasurementInfoFragment

/**
 * Being a LifecycleEventListener, any injector must also meet that listener's contract.
 */
interface MeasurementInfoInjector: LifecycleEventListener {
    
    /**
     * Injects the required dependencies into the [MeasurementInfoFragment] fragment.
     *
     * @param fragment The [MeasurementInfoFragment] to be injected.
     */
    fun inject(fragment: MeasurementInfoFragment)
}
