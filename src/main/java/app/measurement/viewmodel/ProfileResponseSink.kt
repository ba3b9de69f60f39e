/*
 * An AnswerCombiner that takes a profile request, its save result and a ProfileResponse; invoke
 * has an empty body, so all three arguments are ignored.
 */
package app.measurement.viewmodel

import com.taldatix.measurementkit.model.user.ProfileRequest
import com.taldatix.measurementkit.model.user.ProfileResponse

import app.functions.AnswerCombiner
import app.user.ProfileSaveResult

internal class ProfileResponseSink : AnswerCombiner<ProfileRequest, ProfileSaveResult, ProfileResponse> {

    override fun invoke(
        request: ProfileRequest,
        result: ProfileSaveResult,
        response: ProfileResponse
    ) {

    }
}
