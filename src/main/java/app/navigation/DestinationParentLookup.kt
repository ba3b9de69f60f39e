/*
 * Returns a destination's parent graph only when that destination is the graph's start
 * destination. A destination without a parent, or one that is not the start, gives null.
 */
package app.navigation

import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object DestinationParentLookup : Lambda<NavGraph?>(1), Function1<NavDestination, NavGraph?> {
    override fun invoke(destination: NavDestination): NavGraph? {
        val parent = destination.parent ?: return null
        return if (parent.startDestinationId == destination.id) parent else null
    }
}
