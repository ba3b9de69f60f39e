/*
 * Write message that starts phone number validation and carries no data.
 */
package app.user

import kotlin.Unit
import org.lanvibex.module.core.message.EntityWriteMessage

class PhoneNumberValidationMessage : EntityWriteMessage<Unit>()
