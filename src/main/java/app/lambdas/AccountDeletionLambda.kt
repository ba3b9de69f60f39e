/*
 * Ignores its argument and passes a UserDeletionRequest built from the captured date to the
 * account view model's deleteAccountState as its argument, returning Unit.
 */
package app.lambdas

import app.profile.AccountViewModel
import com.taldatix.measurementkit.model.user.UserDeletionRequest
import org.lanvibex.model.core.LocalDate

class AccountDeletionLambda(val owner : ProfileCoordinatorImpl, val date : LocalDate) : (Any?) -> Any? {
    override fun invoke(p1 : Any?) : Any? {
        val accountViewModel = owner.accountViewModelLazy
        val argument = UserDeletionRequest(date)
        accountViewModel.deleteAccountState.setArgument(argument)
        return Unit
    }
}
