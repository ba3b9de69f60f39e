/*
 * Resolves a view model dependency for the owner when invoked. Kind 0 takes the shop view model
 * dependency and requires a SavedStateRegistryOwner, and any other kind takes the email address
 * login view model dependency.
 */
package app.shop

import androidx.savedstate.SavedStateRegistryOwner
import com.taldatix.measurementapp.common.CommonDependency

class ViewModelInitializer(
    private val dependency: CommonDependency<*>,
    private val owner: g.e_2,
    private val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0     -> {
            // This fails before the kind 0 resolution call is reached.
            if (owner !is SavedStateRegistryOwner) {
                throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner")
            }
            val dependency = dependency as CommonDependency.SHOP_VIEW_MODEL
            zb.b_2.a(Nb.a_2.a(), owner, dependency.type, dependency, null, null)
        }
        else  -> {
            val dependency = dependency as CommonDependency.EMAIL_ADDRESS_LOGIN_VIEW_MODEL
            zb.a_2.a(Nb.a_2.a(), owner, dependency.type, dependency, null)
        }
    }
}
