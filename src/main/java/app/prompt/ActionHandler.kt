/*
 * Callback object whose kind picks the action: kind 0 passes the chosen prompt option's value to
 * the fragment's listener, then dismisses its dialog; any other kind stores the reminder's
 * identifier code on the coordinator's view model before completing the reminder with the Boolean
 * argument.
 */
package app.prompt

import android.content.ComponentCallbacks
import com.taldatix.measurementapp.main.MainCoordinator
import reminder.ReminderRequest

class ActionHandler(val owner: ComponentCallbacks, val data: Any, val kind: Int) : (Any?) -> Unit {
  override fun invoke(it: Any?) {
    when (kind) {
      0 -> {
        owner as PromptBottomSheetFragment<*>
        val selection = data as PromptBottomSheetFragment.PromptOption<*>
        owner.apply {
          viewModel.requireArgs().listener.onOptionClicked(selection.value)
          requireDialog().dismiss()
        }
      }

      else -> {
        owner as MainCoordinator
        it as Boolean
        val request = data as ReminderRequest
        with(owner.viewModel) {
          requestedKey = request.identifierKey.code
          request.completion(it)
        }
      }
    }
  }

}

/** The key a reminder is known by. */
private val ReminderRequest.identifierKey: app.api2.Coded
    get() = identifier
