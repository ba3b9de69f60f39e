package navgraph

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph

/** Walks navigation graphs. */
object GraphTraversal {
    /**
     * The destinations an action of [controller]'s current screen can be looked up on: [graph]
     * itself first, then each destination it holds, in the graph's order.
     */
    @JvmStatic
    fun collectValidNodes(controller: NavController, graph: NavGraph): List<NavDestination> {
        val nodes = ArrayList<NavDestination>()
        nodes.add(graph)
        graph.forEach { nodes.add(it) }
        return nodes
    }
}
