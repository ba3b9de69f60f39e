package dialog

import android.graphics.drawable.Drawable

/**
 * A row of an action sheet: its text, its style, an optional image and what a tap does (the
 * handler receives the tapped action).
 */
class ActionSheetAction(
    val title: String,
    val style: ActionSheetStyle = ActionSheetStyle.Default,
    val image: Drawable? = null,
    val handler: ((ActionSheetAction) -> Unit)? = null,
) {
    /** An action whose tap runs [block]. */
    constructor(title: String, style: ActionSheetStyle = ActionSheetStyle.Default, block: () -> Unit) :
        this(title, style, null, { _ -> block() })
}
