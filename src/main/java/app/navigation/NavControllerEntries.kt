package app.navigation

import android.os.Bundle
import java.lang.reflect.Field
import java.lang.reflect.Method

/** The navigation library's destination; the name the back stack lambdas use. */
typealias NavDestination = androidx.navigation.NavDestination

/** The navigation library's back stack entry; the name the back stack lambdas use. */
typealias NavBackStackEntry = androidx.navigation.NavBackStackEntry

/**
 * The controller's own step that puts [entry] for [destination] on its back stack, together with
 * the parent graphs it needs and the [restored] entries before it. Navigators call it back with
 * each entry they navigated to (see [BackStackEntryDispatcher] and [EntryNavigateAction]).
 */
fun NavController2.dispatch(
    destination: NavDestination,
    args: Bundle?,
    entry: NavBackStackEntry,
    restored: List<NavBackStackEntry>,
) {
    addEntryToBackStack.invoke(this, destination, args, entry, restored)
}

/** The ids of the destinations whose back stack state the controller keeps. */
@Suppress("UNCHECKED_CAST")
val NavController2.visitedDestinationIds: Set<Int>
    get() = (backStackMap.get(this) as Map<Int, String?>).keys

private val addEntryToBackStack: Method by lazy {
    androidx.navigation.NavController::class.java.getDeclaredMethod(
        "addEntryToBackStack",
        androidx.navigation.NavDestination::class.java,
        Bundle::class.java,
        androidx.navigation.NavBackStackEntry::class.java,
        List::class.java,
    ).apply { isAccessible = true }
}

private val backStackMap: Field by lazy {
    androidx.navigation.NavController::class.java.getDeclaredField("backStackMap").apply { isAccessible = true }
}
