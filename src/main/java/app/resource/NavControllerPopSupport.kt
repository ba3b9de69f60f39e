package app.resource

import androidx.navigation.NavController
import androidx.navigation.NavDestination

/**
 * Pops the current destination off the back stack when [predicate] accepts it; does nothing when
 * there is no current destination or the predicate refuses it. True when something was popped.
 */
fun NavController.popBackStackIf(predicate: (NavDestination) -> Boolean): Boolean {
    val destination = currentDestination ?: return false
    return predicate(destination) && popBackStack()
}
