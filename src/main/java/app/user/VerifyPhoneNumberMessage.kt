package app.user

import com.taldatix.measurementkit.model.user.VerifyPhoneNumberRequest
import kotlin.Unit
import org.lanvibex.module.core.message.EntityWriteMessage

/**
 * Verify phone number.
 */
internal data class VerifyPhoneNumberMessage(
    val request: VerifyPhoneNumberRequest,
) : EntityWriteMessage<Unit>()
