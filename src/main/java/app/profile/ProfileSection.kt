package app.profile

import com.taldatix.measurementkit.model.user.ProfileRequest
import com.taldatix.measurementkit.model.user.QualificationAnswer
import com.taldatix.measurementkit.model.user.QualificationGroup

import org.lanvibex.model.support.SafeSet

import app.measurement.viewmodel.Question
import app.measurement.viewmodel.QualificationOption
import app.measurement.viewmodel.getQualification
import app.measurement.viewmodel.toAnswerValue
import app.resource.LiveResource

/**
 * A profile section holding the qualification steps of a group.
 *
 * @property title The title of this section.
 * @property group The group that is represented as a profile section.
 * @property steps The steps that contain the qualifications.
 */
class ProfileSection(
    title: String,
    val locked: Boolean,
    val group: QualificationGroup?,
    commitState: LiveResource<ProfileRequest, Unit>,
    steps: ArrayList<Question<QualificationOption<QualificationAnswer>>>,
    val visibleInProfile: Boolean
) : WizardFlow<Question<QualificationOption<QualificationAnswer>>, ProfileRequest>(
    titleIn = title,
    steps = steps,
    commitState = commitState
) {
    /**
     * Build the profile request from the answered qualifications of this section.
     *
     * @return The profile request with the answered qualifications.
     */
    override fun toProfileRequest(): ProfileRequest {
        // Only steps that have both a qualification and an answer are sent. Unanswered steps are
        // dropped, so an unanswered section gives a request with no qualifications.
        val qualifications = steps.mapNotNull { step ->
            val qualification = step.getQualification()
            val answer = step.input.toAnswerValue()

            if (qualification != null && answer != null) {
                qualification.withAnswer(answer)
            } else {
                null
            }
        }

        return ProfileRequest(SafeSet(qualifications))
    }

    /**
     * Get the identifier for this section.
     *
     * @return The identifier for this section.
     */
    fun getIdentifier(): String {
        // Uses the group code when a group is present, which is what ProfileModel.findSection
        // compares against. Without a group it falls back to id.
        return group?.identifier?.code ?: id
    }
}
