package app.callbacks

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavAction
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import app.navigation2.NavigationCoordinator2

/** The destination shown now; null before the graph is set. */
internal fun NavController.currentDestination(): NavDestination? = currentDestination

/** The entries of the back stack, the shown one last. */
internal val NavController.backStack: List<NavBackStackEntry>
    get() = currentBackStack.value

/** The entry shown now; null when the stack is empty. */
internal fun List<NavBackStackEntry>.lastEntry(): NavBackStackEntry? = lastOrNull()

/** The arguments the entry was opened with. */
internal fun NavBackStackEntry.arguments(): Bundle? = arguments

/** The id of the action these directions follow. */
internal fun NavDirections.actionId(): Int = actionId

/** The arguments these directions pass. */
internal fun NavDirections.arguments(): Bundle = arguments

/** The action [id] as seen from this destination (its own or its graphs'); null when none. */
internal fun NavDestination.findAction(id: Int): NavAction? = getAction(id)

/** The activity the coordinator's screens are in. */
internal fun NavigationCoordinator2<*>.getHostActivity(): FragmentActivity = getActivity()

/** The route to the coordinator's root screen. */
internal fun NavigationCoordinator2<*>.getRootDirections(): NavDirections = secondaryRoute()
