package app.action

import dialog.ActionSheetAction

/**
 * Answers a tapped row of an action sheet. The sheets the app shows use kind 1: the tapped
 * action's handler runs, if it has one. Other kinds leave the tap unanswered.
 */
class PromptListener(private val kind: Int) {
    fun onOptionClicked(action: ActionSheetAction) {
        when (kind) {
            1 -> action.handler?.invoke(action)
            else -> Unit
        }
    }
}
