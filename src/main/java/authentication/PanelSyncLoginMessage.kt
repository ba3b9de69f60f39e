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
        // Every constructor field is written in declaration order, so two messages with equal
        // fields render the same string.
        return "PanelSyncLoginMessage(" +
                "token=$token, " +
                "authorizationCode=$authorizationCode, " +
                "panelSyncBaseUrl=$panelSyncBaseUrl, " +
                "loginMode=$loginMode)"
    }
}
