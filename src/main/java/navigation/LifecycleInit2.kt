package navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import app.navigation2.NavigationCoordinator2

/**
 * A navigation held back by a [ui.NavigationAwareFragment]; [kind] picks what runs once the
 * fragment answers. Kind 0 goes to the coordinator's root route and from there follows
 * [directions], when the answer is true.
 */
class LifecycleInit2(
    private val controller: NavController,
    private val coordinator: NavigationCoordinator2<*>,
    private val directions: NavDirections,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(ready: Boolean) {
        when (kind) {
            0 -> if (ready) {
                controller.navigate(coordinator.secondaryRoute())
                controller.navigate(directions)
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
