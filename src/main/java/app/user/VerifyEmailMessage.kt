package app.user

import com.taldatix.measurementkit.model.user.VerifyEmailRequest
import kotlin.Unit
import org.lanvibex.module.core.message.EntityWriteMessage

/**
 * Verify email.
 */
data class VerifyEmailMessage(
    val request: VerifyEmailRequest,
) : EntityWriteMessage<Unit>()
