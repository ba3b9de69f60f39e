/*
 * Sealed root of login messages, each answered with a LoginResponse; SignInTracker's subtype when
 * therefore needs no else.
 */
package authentication

import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.model.authentication.LoginResponse
import org.lanvibex.foundation.LanviBexMessage

sealed class LoginMessage : LanviBexMessage<LoginResponse>() {

    abstract val loginMode: LoginMode

}
