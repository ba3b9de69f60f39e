package authentication

import com.taldatix.measurementkit.model.authentication.AccessTokenResponse
import org.lanvibex.foundation.LanviBexMessage

/**
 * Message used to request a new access token using a refresh token.
 *
 * @property refreshToken The refresh token used to obtain a new access token.
 */
class RefreshAccessTokenMessage(
    val refreshToken: String
) : LanviBexMessage<AccessTokenResponse>() {

    /**
     * The string does not include the refresh token value.
     */
    override fun toString(): String = "RefreshAccessTokenMessage(refreshToken=***)"
}
