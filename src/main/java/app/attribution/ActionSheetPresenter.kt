package app.attribution

import app.action.PromptListener
import app.prompt.PromptBottomSheetFragment
import dialog.ActionSheetAction
import dialog.ActionSheetCallback
import session.SyncSession

class ActionSheetPresenter : ActionSheetCallback {

    /**
     * Every action and the cancel action become prompt options, and the sheet is shown on the
     * session passed in as from.
     */
    override fun onAction(
        title: String,
        message: String?,
        actions: List<ActionSheetAction>,
        cancelAction: ActionSheetAction,
        from: SyncSession
    ) {
        val promptOptions = actions.map { action ->
            PromptBottomSheetFragment.PromptOption(
                label = action.title,
                icon = action.image,
                style = ButtonRoleMapper.toButtonStyle(action.style),
                action = action
            )
        }

        // The cancel action goes in its own cancelOption slot rather than in the options list.
        val cancelOption = PromptBottomSheetFragment.PromptOption(
            label = cancelAction.title,
            icon = cancelAction.image,
            style = ButtonRoleMapper.toButtonStyle(cancelAction.style),
            action = cancelAction
        )

        // The args are set before show() so the sheet has them when it first displays.
        PromptBottomSheetFragment().apply {
            args = PromptBottomSheetFragment.PromptArgs(
                title = title,
                body = message,
                options = promptOptions,
                cancelOption = cancelOption,
                listener = PromptListener(1)
            )
        }.show(from, null)
    }
}
