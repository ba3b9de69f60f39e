/*
 * Supplies the activity's default view model creation extras on each call.
 */
package login

import androidx.activity.ComponentActivity

internal class LoginHomeProvider(
    private val owner: ComponentActivity
) : Function0<Any?> {
    override fun invoke(): Any? {
        return owner.defaultViewModelCreationExtras
    }
}
