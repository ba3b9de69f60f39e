package dialog

import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import lanvibex.cache.Removable
import java.util.UUID

/**
 * Shows dialogs on an activity, one at a time.
 */
interface DialogFactory {
    /**
     * Queues a dialog with the given content and buttons (in front of the queue when [addToFront]).
     * Dialogs with equal identifiers count as one.
     *
     * @return null when an equal dialog is already queued; otherwise a handle that removes the
     *     dialog again
     */
    fun createDialog(
        activity: FragmentActivity,
        title: String?,
        icon: Drawable?,
        message: CharSequence?,
        cancelable: Boolean = true,
        addToFront: Boolean = false,
        actions: List<DialogAction>,
        identifier: Any = UUID.randomUUID(),
        onDismissListener: () -> Unit = {},
    ): Removable?
}
