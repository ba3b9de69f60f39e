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
     * The string carries the refresh token exactly as it was passed in.
     */
    override fun toString(): String = "RefreshAccessTokenMessage(refreshToken=$refreshToken)"
}
