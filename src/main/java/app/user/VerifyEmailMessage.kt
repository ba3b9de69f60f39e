package app.user

import com.taldatix.measurementkit.model.user.VerifyEmailRequest
import kotlin.Unit
import org.lanvibex.module.core.message.EntityWriteMessage

/**
 * Verify email.
 */
internal data class VerifyEmailMessage(
    val request: VerifyEmailRequest,
) : EntityWriteMessage<Unit>()
