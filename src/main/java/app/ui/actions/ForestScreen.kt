/*
 * Delegate contract for the forest screen: handle a forest tap, show the forest, and receive
 * lifecycle events.
 */
package app.ui.actions

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.treeplanting.MyForestFragment

interface ForestScreen : LifecycleEventListener {
    fun onForestClicked(fragment: MyForestFragment)

    fun showForest(fragment: MyForestFragment)
}
