/*
 * Maps each ActionSheetStyle to the ButtonRole of the same name. The when is an expression with no
 * else branch, so a new style must be mapped here or compilation fails.
 */
package app.attribution

import app.prompt.ButtonRole
import dialog.ActionSheetStyle

object ButtonRoleMapper {
    @JvmStatic
    fun toButtonStyle(style: ActionSheetStyle): ButtonRole {
        return when (style) {
            ActionSheetStyle.Default -> ButtonRole.Default
            ActionSheetStyle.Destructive -> ButtonRole.Destructive
            ActionSheetStyle.Cancel -> ButtonRole.Cancel
            ActionSheetStyle.Positive -> ButtonRole.Positive
        }
    }
}
