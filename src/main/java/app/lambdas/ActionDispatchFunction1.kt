/*
 * Maps an integer kind to a single-argument action: building the account removal view model from a
 * saved state handle, two no-op kinds that take a result, or navigating to email address login.
 */
package app.lambdas

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import app.core2.Result
import com.taldatix.measurementapp.R

class ActionDispatchFunction1(val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> ProfileCoordinatorImpl.AccountRemovalViewModel(p1 as SavedStateHandle)
        1 -> { p1 as Result<*>
            Unit
        }
        2 -> { p1 as Result<*>
            Unit
        }
        else -> { val actionNavEmailAddressLogin = p1 as NavController
            // Every kind other than 0, 1 and 2 lands here, so its argument must be a
            // NavController.
            actionNavEmailAddressLogin.navigate(ActionOnlyNavDirections(R.id.SNEmailAddressNavigation))
            Unit
        }
    }
}
