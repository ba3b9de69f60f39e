/*
 * An AnswerCombiner over a profile request and its update message; invoke has an empty body and
 * returns Unit.
 */
package app.measurement.viewmodel

import com.taldatix.measurementkit.model.user.ProfileRequest

import app.functions.AnswerCombiner
import app.user.ProfileUpdateMessage

internal class ProfileRequestSink : AnswerCombiner<ProfileRequest, ProfileUpdateMessage, Unit> {

    override fun invoke(request: ProfileRequest, update: ProfileUpdateMessage, unit: Unit) {}
}
