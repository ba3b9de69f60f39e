package app.ui2

import activity.Activity2
import android.content.DialogInterface
import androidx.appcompat.app.b_2
import java.lang.ref.WeakReference

object DialogQueue {

  val dialogQueue: ArrayDeque<QueuedDialog> = ArrayDeque()

  fun showNextDialog() {
    // Drop dialogs whose owner is gone
    dialogQueue.removeIf { it.owner.get() == null }

    val dialog = dialogQueue.C()?.dialog ?: return

    // A dialog already on screen is left alone, so repeated calls never show it twice.
    if (dialog.isShowing) return

    dialog.show()
  }

  class QueuedDialog(
    val owner: WeakReference<Activity2>,
    val dialog: b_2
  )

  class DialogButton(
    val title: String,
    val action: (DialogInterface) -> Unit
  )
}
