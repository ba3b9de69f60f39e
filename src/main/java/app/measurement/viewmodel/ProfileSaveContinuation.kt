/*
 * A suspend function that turns a ProfileRequest into a ProfileSaveResult built directly from it,
 * with no other work.
 */
package app.measurement.viewmodel

import app.user.ProfileSaveResult
import com.taldatix.measurementkit.model.user.ProfileRequest

internal class ProfileSaveContinuation :
    suspend (ProfileRequest) -> ProfileSaveResult {
    override suspend fun invoke(request: ProfileRequest): ProfileSaveResult = ProfileSaveResult(request)
}
