/*
 * Wraps many no-argument actions in one function object, where kind picks the branch and target is
 * cast to the value that branch needs. A mismatched target fails at its cast. Results vary by
 * branch: Unit, a storage object, a list of country names, a resolved configuration value, log
 * strings, a password fragment, the target itself or fragment parameters.
 */
package app.location

import app.actions.Linkable
import app.callbacks.ClickHandler
import app.callbacks4.ManagedRuntime
import app.configuration.PersistentStorageMessage
import app.io.ByteReader
import app.lambdas.ScreenFactory
import app.logging.PowerState
import app.net.DeepLinkData
import app.params.ParameterFactory
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementapp.settings.ModifyPhoneNumberFragment
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.module.provider.PersistentStorage
import java.util.Locale

class ActionThunk(val kind: Int, val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Clears the shared service instance first, then runs the shutdown task.
                BlueDotService.instance = null
                (target as EngineShutdownTask).invoke()
                Unit
            }
            // Gets persistent storage by sending a message to the fragment's managed runtime and
            // casting the reply.
            1 -> ((target as ProfileHomeFragment).runtime.value as ManagedRuntime<*>).send(PersistentStorageMessage()) as PersistentStorage
            // Turns each country code into its display country name, in the order of the codes.
            2 -> (target as ModifyPhoneNumberFragment).countryCodes.value.map { code -> Locale(Locale.getDefault().displayLanguage, code).displayCountry }
            3 -> (target as Configuration).resolveValue()
            4 -> "Battery state change occurred: " + (target as PowerState)
            // The counter is read when the thunk runs, not when it is built, so the message shows
            // the latest count.
            5 -> "Sent ${(target as kotlin.jvm.internal.Ref.IntRef).element} message(s)"
            6 -> {
                val url = target as DeepLinkData
                // A null password gives null and an empty one gives "".
                url.password?.let { password ->
                    if (password.isEmpty()) {
                        ""
                    } else {
                        // The password sits between the ':' after "scheme://user" and the '@'.
                        val schemeEnd = url.protocol.name.length + 3
                        url.urlString.substring(url.urlString.indexOf(':', schemeEnd) + 1, url.urlString.indexOf('@'))
                    }
                }
            }
            // Returns the target unchanged.
            7 -> target as ByteReader
            // The placeholder's click callback and its container provider both point back to this
            // fragment.
            8 -> (target as LanraLixFragment).let { fragment ->
                ParameterFactory.create(
                    fragment,
                    DefaultPlaceholder.PlaceholderOptions(
                        callback = { ClickHandler(2, fragment)(it) },
                        placeholderContainerProvider = ScreenFactory(12, fragment)
                    )
                )
            }
            else -> "Handling application link: " + (target as Linkable)
        }
    }

}
