package app.user

import com.taldatix.measurementkit.model.user.UpdateEmailRequest
import com.taldatix.measurementkit.model.user.UpdateEmailResponse
import org.lanvibex.module.core.message.EntityWriteMessage

/**
 * Asks to change the account's e-mail address; the backend then sends a code to the new address,
 * which VerifyEmailMessage confirms. Sending it again sends a new code.
 */
class UpdateEmailRequestHolder(
    val request: UpdateEmailRequest,
) : EntityWriteMessage<UpdateEmailResponse>()
