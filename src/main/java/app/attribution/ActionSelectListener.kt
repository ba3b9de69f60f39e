/*
 * Runs the selected DialogAction's handler, when one is set, passing the action itself.
 */
package app.attribution

import app.prompt.OptionsDialogFragment
import dialog.DialogAction

fun ActionSelectListener(

    dialog: OptionsDialogFragment<DialogAction>,

    action: DialogAction
) {
    val handler = action.handler
    if (handler != null) {
        handler(action)
    }
}
