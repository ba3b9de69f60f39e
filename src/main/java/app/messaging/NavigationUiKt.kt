/*
 * True when this destination, or any graph containing it, has the id.
 */
package app.messaging

import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

fun NavDestination.hierarchyContainsId(id: Int) = hierarchy.any { it.id == id }
