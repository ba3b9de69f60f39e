package app.ui2

import androidx.activity.ComponentActivity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import java.lang.ref.WeakReference

object DialogQueue {

  val dialogQueue: ArrayDeque<QueuedDialog> = ArrayDeque()

  fun showNextDialog() {
    // Drop dialogs whose owner is gone
    dialogQueue.removeIf { it.owner.get() == null }

    val dialog = dialogQueue.firstOrNull()?.dialog ?: return

    // A dialog already on screen is left alone, so repeated calls never show it twice.
    if (dialog.isShowing) return

    // Once closed, the dialog leaves the queue and the next one shows.
    dialog.setOnDismissListener { dialogQueue.removeIf { it.dialog === dialog }; showNextDialog() }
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
