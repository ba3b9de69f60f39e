package app.user

import com.taldatix.measurementkit.model.user.UpdatePhoneNumberRequest
import com.taldatix.measurementkit.model.user.UpdatePhoneNumberResponse
import org.lanvibex.module.core.message.EntityWriteMessage

/**
 * Asks to change the account's phone number; the backend then texts a code to the new number,
 * which VerifyPhoneNumberMessage confirms. Sending it again sends a new code.
 */
class UpdatePhoneNumberRequestHolder(
    val request: UpdatePhoneNumberRequest,
) : EntityWriteMessage<UpdatePhoneNumberResponse>()
