/*
 * Reduces an authentication answer to Unit, ignoring the pair, the message and the access token
 * response, so a resource that uses it yields no data.
 */
package app.login.viewmodel

import app.answer.AnswerCombiner
import authentication.AuthenticateMessage
import com.taldatix.measurementkit.model.authentication.AccessTokenResponse

internal class NoOpAuthorizationCombiner : AnswerCombiner<Pair<*, *>, AuthenticateMessage, AccessTokenResponse, Unit> {
    override fun invoke(pair: Pair<*, *>, message: AuthenticateMessage, response: AccessTokenResponse) {
        //Do nothing
    }
}
