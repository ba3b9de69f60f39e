/*
 * Implements one Function1 whose branch is chosen by code. Code 0 resets a popup wizard to its
 * initial page, 1 forwards an Int to a stored lambda, 2 closes the dev menu and asks for a
 * restart, and any other code turns a server event into a measurement view model update. Each
 * branch casts value and target to the types it expects, so a mismatched pairing throws
 * ClassCastException.
 */
package wizard.popup

import app.core2.Result
import app.devmenu.DevMenuFragment
import app.devmenu.DevMenuNavigator
import app.measurement.viewmodel.MeasurementViewModel
import app.telemetry.ServerEvent

// Bundles several callbacks; [code] selects which one runs
class ActionCallback(val code: Int, val target: Any?) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (code) {
            0 -> {
                // The Result is only type-checked and its outcome is ignored, so the wizard resets
                // after success and failure alike.
                value as Result<*>
                target as PopupWizardFragment
                target.moveToInitialPage(true)
                Unit
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Int) -> Any?).invoke(value as Int)
            }
            2 -> {
                value as Result<*>
                target as DevMenuFragment
                (target.listener as DevMenuNavigator).onCompleted(target, true)
                Unit
            }
            else -> {
                value as ServerEvent
                target as MeasurementViewModel
                // Each event maps to two postUpdate flags: only ServerDataChanged sets the first,
                // and only Reset sets the second.
                when (value) {
                    ServerEvent.NetworkAvailable -> target.postUpdate(false, false)
                    ServerEvent.ApplicationActivate -> target.postUpdate(false, false)
                    ServerEvent.ServerDataChanged -> target.postUpdate(true, false)
                    ServerEvent.Reset -> target.postUpdate(false, true)
                }
                Unit
            }
        }
    }
}

/** The navigator the dev menu reports to. */
private val DevMenuFragment.listener: DevMenuNavigator get() = delegate

/** Closes the dev menu; [restart] relaunches the app as well. */
private fun DevMenuNavigator.onCompleted(from: DevMenuFragment, restart: Boolean) = dismissDevMenu(from, restart)
