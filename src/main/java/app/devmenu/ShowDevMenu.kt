package app.devmenu

import app.activity.BaseActivity

/**
 * Opens the developer menu over [activity] in a build that has one. Only one menu at a time, and
 * only while the activity can show it.
 */
fun showDevMenuIfAllowed(activity: BaseActivity) {
    val devMenu = activity.devMenu
    val fragmentManager = activity.supportFragmentManager
    if (devMenu.isDevMenuEnabled && !activity.isFinishing && !fragmentManager.isStateSaved &&
        fragmentManager.findFragmentByTag(BaseActivity.DEV_MENU_TAG) == null
    ) {
        devMenu.showDevMenu(activity)
    }
}
