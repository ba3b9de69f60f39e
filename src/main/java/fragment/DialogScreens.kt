package fragment

import androidx.fragment.app.DialogFragment
import app.prompt.setStatusBarColor

/**
 * Keeps the dialog open on the back key: the screen can only be left through its own buttons.
 * Needs the dialog, so it runs from onStart or later.
 */
fun DialogFragment.setupBackPressCallback() {
    isCancelable = false
}

/**
 * Colours the status and navigation bars of the dialog's window with [color]. Needs the dialog,
 * so it runs from onStart or later.
 */
fun DialogFragment.configureStatusBar(color: Int) {
    requireDialog().window?.setStatusBarColor(topColor = color, bottomColor = color)
}
