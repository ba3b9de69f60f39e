/*
 * Turns a login answer into a pair of the sent LoginMessage and its LoginResponse, dropping the
 * login mode, so a later step such as code verification can reuse the original message.
 */
package app.login.viewmodel

import app.answer.AnswerCombiner
import authentication.LoginMessage
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.model.authentication.LoginResponse

internal class LoginResultCombiner : AnswerCombiner<LoginMode, LoginMessage, LoginResponse, Pair<LoginMessage, LoginResponse>> {
    override fun invoke(type: LoginMode, message: LoginMessage, data: LoginResponse) : Pair<LoginMessage, LoginResponse> {
        return Pair(message, data)
    }
}
