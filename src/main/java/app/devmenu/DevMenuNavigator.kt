/*
 * Lets the developer menu ask its owner to close it, optionally restarting the app.
 */
package app.devmenu

import app.prompt.LifecycleEventListener

interface DevMenuNavigator: LifecycleEventListener {
    fun dismissDevMenu(from: DevMenuFragment, restart: Boolean)
}
