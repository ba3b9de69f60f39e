package actions

import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.main.MainNavigator

/**
 * A step the main coordinator runs once it is asked to; [kind] picks the step.
 * Kind 5 opens the LanraLix (measurement) tab, where the measurement status lives.
 */
class CoordinatorAction(private val kind: Int) : (MainCoordinatorImpl) -> Unit {
    override fun invoke(coordinator: MainCoordinatorImpl) {
        when (kind) {
            5 -> coordinator.openTab(MainNavigator.MainTab.LanraLix)
            else -> throw IllegalArgumentException("Unknown coordinator action $kind")
        }
    }
}
