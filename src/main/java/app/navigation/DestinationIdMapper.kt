/*
 * Maps a navigation destination to its integer id, for use wherever a function value is expected.
 */
package app.navigation

import androidx.navigation.NavDestination
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object DestinationIdMapper : Lambda<Int>(1), Function1<NavDestination, Int> {
    override fun invoke(destination: NavDestination): Int {
        return destination.id
    }
}
