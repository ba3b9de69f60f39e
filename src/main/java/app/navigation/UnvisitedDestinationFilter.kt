/*
 * Predicate that accepts a destination only when its id is absent from the controller's visited
 * destination ids.
 */
package app.navigation

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class UnvisitedDestinationFilter(private val state: NavController2) : Lambda<Boolean>(1), Function1<NavDestination, Boolean> {
    override fun invoke(destination: NavDestination): Boolean {
        return destination.id !in state.visitedDestinationIds
    }
}
