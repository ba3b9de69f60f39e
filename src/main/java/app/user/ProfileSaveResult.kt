package app.user

import com.taldatix.measurementkit.model.user.ProfileRequest
import com.taldatix.measurementkit.model.user.ProfileResponse
import org.lanvibex.module.core.message.EntityWriteMessage

/**
 * Saves [profile]; ProfileSyncPlugin sends it to the Profile endpoint and answers with the
 * profile the server returns.
 */
class ProfileSaveResult(val profile: ProfileRequest) : EntityWriteMessage<ProfileResponse>() {

    /**
     * Includes the whole profile, so logging this message logs the profile too.
     */
    override fun toString() = "ProfileSaveResult(profile=$profile)"
}
