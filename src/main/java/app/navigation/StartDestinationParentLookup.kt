/*
 * Yields the parent graph of a destination only if the destination is that graph's start
 * destination. Otherwise, or when there is no parent, it yields null.
 */
package app.navigation

import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object StartDestinationParentLookup : Lambda<NavGraph?>(1), Function1<NavDestination, NavGraph?> {
    override fun invoke(destination: NavDestination): NavGraph? {
        val parent = destination.parent ?: return null
        return if (parent.startDestinationId == destination.id) parent else null
    }
}
