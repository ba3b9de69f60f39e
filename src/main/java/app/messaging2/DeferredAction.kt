/*
 * Holds one of three deferred actions behind a no-argument function, picked by the kind given at
 * construction. Receiver and payload are cast to the types that kind expects only when invoke
 * runs, so a mismatched pair fails then with a ClassCastException.
 */
package app.messaging2

import android.content.Context
import app.attribution.createAppTheme
import app.dashboard.ActionToPrizeWinnersArgs
import app.api.PageCursor
import com.taldatix.measurementapp.common.view.EmailInputView
import com.taldatix.measurementapp.main.MainCoordinatorImpl

class DeferredAction(
    private val receiver: Any?,
    private val kind: Int,
    private val payload: Any?
) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> return "Could not remove file at path ${receiver as String}: ${payload as Throwable}"
            1 -> {
                return createAppTheme(receiver as EmailInputView, payload as Context)
            }
            else -> {
                // Any kind other than 0 or 1 lands here: it navigates to the prize winners with
                // the cursor's value and returns Unit.
                val dashboardCoordinator = (receiver as MainCoordinatorImpl).dashboardCoordinator
                dashboardCoordinator.navigateWithDirection(
                    dashboardCoordinator.navController(),
                    ActionToPrizeWinnersArgs(
                        (payload as PageCursor).getValue()
                    )
                )
                return Unit
            }
        }
    }
}
