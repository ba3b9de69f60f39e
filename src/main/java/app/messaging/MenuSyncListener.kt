/*
 * Keeps a navigation bar's checked item in step with the NavController's current destination. The
 * view is held weakly, and the listener unregisters itself on the first destination change after
 * the view has been collected.
 */
package app.messaging

import android.os.Bundle
import androidx.core.view.forEach
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import com.google.android.material.navigation.NavigationBarView as NavigationMenuView

import java.lang.ref.WeakReference

class MenuSyncListener(
    val viewRef: WeakReference<NavigationMenuView>,
    val navController: NavHostController,
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        val view = viewRef.get()
        if (view == null) {
            navController.removeOnDestinationChangedListener(this)
            return
        }
        // Don't do anything if destination is a navigation graph
        if (destination is NavGraph) {
            return
        }
        // Every menu item whose id appears in the destination's hierarchy is checked, so an item
        // for a parent graph matches its child destinations.
        view.menu.forEach {
            if (destination.hierarchyContainsId(it.itemId)) it.isChecked = true
        }
    }
}
