package app.callbacks4

import app.action.PromptListener
import app.prompt.PromptBottomSheetFragment
import dialog.ActionSheetAction

/** The listener of the prompt the sheet shows now. */
internal fun PromptBottomSheetFragment.PromptViewModel<*>.currentPrompt(): PromptListener =
    requireArgs().listener

/** Answers the option [action] picked in the sheet [from]. */
internal fun PromptListener.onOptionSelected(from: PromptBottomSheetFragment<*>, action: ActionSheetAction) {
    onOptionClicked(action)
}
