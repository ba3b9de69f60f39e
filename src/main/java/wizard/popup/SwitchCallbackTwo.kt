/*
 * Code 0 submits the page the pager currently shows. Code 1 removes a pending Runnable from a
 * Handler, whatever Throwable it receives. Any other code passes the Boolean to the reminder
 * request's completion.
 */
package wizard.popup

import android.view.View
import app.ui.binding.PagerBinding
import reminder.ReminderController
import reminder.ReminderRequest

// Bundles several callbacks; [code] selects which one runs
class SwitchCallbackTwo(
    val target: Any?,
    val code: Int,
    val dismiss: Any?
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (code) {
            0 -> {
                value as View
                target as PopupWizardFragment
                dismiss as PagerBinding
                target.submitPage(dismiss.wizardPager.currentItem)
            }
            1 -> {
                value as Throwable?
                target as android.os.Handler
                target.removeCallbacks(dismiss as Runnable)
            }
            else -> {
                target as ReminderRequest
                dismiss as ReminderController
                value as Boolean
                try {
                    target.completion.invoke(value)
                } finally {
                    // Because this runs in finally, the controller's current reminder is cleared
                    // even when the completion throws.
                    dismiss.currentReminder = null
                }
            }
        }
    }
}
