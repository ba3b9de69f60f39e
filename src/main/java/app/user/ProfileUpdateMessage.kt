/*
 * Write message carrying a ProfileRequest, with no result value.
 */
package app.user

import com.taldatix.measurementkit.model.user.ProfileRequest
import kotlin.Unit
import org.lanvibex.module.core.message.EntityWriteMessage

class ProfileUpdateMessage(val profile: ProfileRequest) : EntityWriteMessage<Unit>()
