/*
 * Turns an action-sheet request into a prompt bottom sheet. Each action and the cancel action are
 * wrapped as prompt options, with button roles taken from ButtonRoleMapper, and then a new
 * fragment is shown.
 */
package app.attribution

import app.action.PromptListener
import app.prompt.PromptBottomSheetFragment
import dialog.ActionSheetAction
import dialog.ActionSheetCallback
import androidx.fragment.app.FragmentManager

class ActionSheetPresenter : ActionSheetCallback {

    /**
     * Every action and the cancel action become prompt options, and the sheet is shown with the
     * fragment manager passed in.
     */
    override fun onAction(
        title: String?,
        message: String?,
        actions: List<ActionSheetAction>,
        cancelAction: ActionSheetAction,
        fragmentManager: FragmentManager
    ) {
        // Each option keeps the ActionSheetAction it came from as its value, so a chosen option
        // carries that exact action. The list keeps the order of the input actions.
        val promptOptions = actions.mapTo(arrayListOf()) { action ->
            PromptBottomSheetFragment.PromptOption<ActionSheetAction>(
                title = action.title,
                image = action.image,
                type = ButtonRoleMapper.toButtonStyle(action.style),
                value = action
            )
        }

        // The cancel action is not added to the options list. It is passed separately as
        // cancelOption.
        val cancelOption = PromptBottomSheetFragment.PromptOption<ActionSheetAction>(
            title = cancelAction.title,
            image = cancelAction.image,
            type = ButtonRoleMapper.toButtonStyle(cancelAction.style),
            value = cancelAction
        )

        // The args are set on the new fragment before show is called, and show gets a null
        // fragment tag.
        PromptBottomSheetFragment<ActionSheetAction>().apply {
            args = PromptBottomSheetFragment.PromptArgs(
                title = title,
                message = message,
                options = promptOptions,
                cancelOption = cancelOption,
                listener = PromptListener(1)
            )
        }.show(fragmentManager, null)
    }
}
