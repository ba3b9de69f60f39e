/*
 * Deletes the account by posting the birth date from DeleteAccountMessage to the deletion
 * endpoint, whose path takes no parameters. The request body is typed as UserDeletionRequest, and
 * the response is decoded as Unit, so no data comes back to the sender.
 */
package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.UserDeletionRequest
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass

class DeleteAccountHandler : PluginBase<MeasurementKit>(), ResponderListener<DeleteAccountMessage, Unit> {

    override val messageClass: KClass<DeleteAccountMessage> = DeleteAccountMessage::class

    override suspend fun onMessage(message: DeleteAccountMessage) {
        val urlParams = emptyList<String>()

        // The birth date is wrapped in UserDeletionRequest even when null.
        apiClient().postEntity(Endpoint.DeleteAccount.render(urlParams), UserDeletionRequest(message.birthDate),
            TypeToken<UserDeletionRequest>(), TypeToken<Unit>(), emptyList(), RequestOptions.Default)
    }

}
