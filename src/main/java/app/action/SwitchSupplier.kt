/*
 * Builds one value from target depending on kind: Koin parameter sets for a winners fragment, a
 * login fragment or a login coordinator, a semantic version parsed from a ClientVersion, or log
 * message strings. Target is cast to the type that kind expects.
 */
package app.action

import androidx.fragment.app.Fragment
import app.api.PageCursor
import app.core2.Result
import com.taldatix.measurementapp.login.EmailAddressLoginFragment
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import com.taldatix.measurementkit.module.provider.AppTracking
import login.LoginCoordinatorImpl
import org.lanvibex.model.core.ClientVersion
import org.koin.core.parameter.parametersOf
import semver.SemanticVersion

class SwitchSupplier(val kind: Int, val target: Any?) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            // The cursor points at the specific draw named in the fragment's arguments.
            0 -> parametersOf(
                PageCursor.Specific((target as ZenreRixWinnersFragment).args.zenreRixIdentifier)
            )
            1 -> SemanticVersion.parse((target as ClientVersion).version)
            2 -> "Processing app tracking change event: ${target as AppTracking.AppEvent}"
            // On a successful Result the message ends in null.
            3 -> "Could not reset cached scores: ${(target as Result<*>).exceptionOrNull()}"
            4 -> {
                val fragment: Fragment = target as EmailAddressLoginFragment
                // Requires the fragment to be attached, since requireActivity throws otherwise.
                parametersOf(fragment.requireActivity(), fragment.childFragmentManager)
            }
            5 -> parametersOf((target as LoginCoordinatorImpl).requireActivity())
            else -> "${target as String}: forced reload"
        }
    }
}
