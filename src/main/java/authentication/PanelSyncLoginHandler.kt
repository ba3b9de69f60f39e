package authentication

import com.taldatix.measurementkit.model.authentication.PanelSyncLoginRequest
import kotlin.reflect.KClass
import com.taldatix.measurementkit.model.authentication.LoginRequest

/**
 * Plugin for handling panel sync login requests.
 * Uses [PanelSyncLoginMessage] to create a [PanelSyncLoginRequest].
 */
class PanelSyncLoginHandler : LoginPlugin<PanelSyncLoginMessage>() {

    /**
     * Creates a [PanelSyncLoginRequest] from the given [PanelSyncLoginMessage].
     *
     * @param message The login message containing panel sync details.
     * @param codeChallenge The challenge code for authentication.
     * @return A [PanelSyncLoginRequest] object.
     */
    override fun createRequest(message: PanelSyncLoginMessage, codeChallenge: String): LoginRequest {
        // Ensure the provided message is of type PanelSyncLoginMessage
        val panelSyncMessage = message as PanelSyncLoginMessage

        // Create and return the PanelSyncLoginRequest
        return PanelSyncLoginRequest(
            codeChallenge,
            panelSyncMessage.token,
            panelSyncMessage.authorizationCode,
            panelSyncMessage.panelSyncBaseUrl
        )
    }

    /**
     * The [PanelSyncLoginMessage] class handled by this plugin.
     */
    override val messageClass: KClass<PanelSyncLoginMessage>
        get() = PanelSyncLoginMessage::class
}
