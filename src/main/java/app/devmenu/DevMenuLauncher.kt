/*
 * Adds the enabled flag and the entry point that shows the developer menu.
 */
package app.devmenu

import app.activity.BaseActivity

interface DevMenuLauncher: DevMenuNavigator {
    val isDevMenuEnabled: Boolean

    fun showDevMenu(activity: BaseActivity)
}
