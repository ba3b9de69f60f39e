package dialog

import app.prompt.ButtonRole

/**
 * A button of a dialog: its title, its role (which sets its look), what a tap does and whether a
 * tap also closes the dialog.
 */
class DialogAction(
    val title: String,
    val role: ButtonRole = ButtonRole.Default,
    action: ((DialogAction) -> Unit)? = null,
    val dismissOnClick: Boolean = true,
) {
    /** Runs when the button is tapped; null when a tap only closes the dialog. */
    val handler: ((DialogAction) -> Unit)? = action
}
