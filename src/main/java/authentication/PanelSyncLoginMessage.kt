package authentication

import com.taldatix.measurementkit.model.authentication.LoginMode

/**
 * Message used to initiate a login using a PanelSync token and authorization code.
 *
 * @param token The panel sync token.
 * @param authorizationCode The authorization code.
 * @param panelSyncBaseUrl The base URL of the panel sync endpoint.
 * @param loginMode The login mode.
 */
class PanelSyncLoginMessage(
    val token: String,
    val authorizationCode: String,
    val panelSyncBaseUrl: String,
    override val loginMode: LoginMode
) : LoginMessage() {

    /**
     * Returns a string representation of the [PanelSyncLoginMessage].
     */
    override fun toString(): String {
        // Every constructor field is listed in declaration order; the token and authorization
        // code are masked, so their values are not written.
        return "PanelSyncLoginMessage(" +
                "token=****, " +
                "authorizationCode=****, " +
                "panelSyncBaseUrl=$panelSyncBaseUrl, " +
                "loginMode=$loginMode)"
    }
}
