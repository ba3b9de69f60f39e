package dialog

import androidx.fragment.app.FragmentManager

/**
 * Shows an action sheet: an optional title and message, the actions, and the cancel action in its
 * own slot.
 */
interface ActionSheetCallback {
    fun onAction(
        title: String?,
        message: String?,
        actions: List<ActionSheetAction>,
        cancelAction: ActionSheetAction,
        fragmentManager: FragmentManager,
    )
}
