package app.resource

import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import dialog.DialogAction
import dialog.DialogFactory

/**
 * Queues an information dialog with an image above its text; [isCancelButtonVisible] lets the
 * user dismiss it without picking one of the [actions].
 */
fun DialogFactory.showInfoDialog(
    activity: FragmentActivity,
    title: String?,
    image: Drawable?,
    message: CharSequence?,
    isCancelButtonVisible: Boolean = true,
    actions: List<DialogAction>,
) = createDialog(activity, title, image, message, cancelable = isCancelButtonVisible, actions = actions)
