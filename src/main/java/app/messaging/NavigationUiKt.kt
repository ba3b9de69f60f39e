package app.messaging

import app.navigation.NavDestination
import app.navigation.NavDestination.Companion.hierarchy

/**
 * True when the destination itself or any graph that encloses it has this id.
 */
fun NavDestination.hierarchyContainsId(id: Int) = hierarchy.any { it.id == id }
