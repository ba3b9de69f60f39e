package app.ui2

import androidx.activity.ComponentActivity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import java.lang.ref.WeakReference

object DialogQueue {

  val dialogQueue: ArrayDeque<QueuedDialog> = ArrayDeque()

  private var shownDialog: AlertDialog? = null

  fun showNextDialog() {
    // Drop dialogs whose owner is gone
    dialogQueue.removeIf { it.owner.get() == null }

    // Drop the dialog that was shown and has since been closed
    val head = dialogQueue.firstOrNull()
    if (head != null && head.dialog === shownDialog && !head.dialog.isShowing) dialogQueue.removeFirst()

    val dialog = dialogQueue.firstOrNull()?.dialog ?: return

    // A dialog already on screen is left alone, so repeated calls never show it twice.
    if (dialog.isShowing) return

    shownDialog = dialog
    dialog.setOnDismissListener { showNextDialog() }
    dialog.show()
  }

  class QueuedDialog(
    val owner: WeakReference<ComponentActivity>,
    val dialog: AlertDialog
  )

  class DialogButton(
    val title: String,
    val action: (DialogInterface) -> Unit
  )
}
