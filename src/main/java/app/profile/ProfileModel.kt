package app.profile

import com.taldatix.measurementkit.model.gamification.QualificationGroupTask
import com.taldatix.measurementkit.model.user.Gender
import com.taldatix.measurementkit.model.user.QualificationAnswer
import com.taldatix.measurementkit.model.user.QualificationType

import com.taldatix.measurementkit.model.common.Image
import org.lanvibex.model.support.SafeSet

import app.measurement.viewmodel.Question
import app.measurement.viewmodel.QualificationOption
import app.measurement.viewmodel.StepInput
import app.measurement.viewmodel.findByType
import app.resource.requireValue

/**
 * Holds the profile images, the sections built per qualification group and the group tasks sorted
 * for display.
 */
data class ProfileModel(
    val images: SafeSet<Image>,
    val sections: ArrayList<ProfileSection>,
    val groupTasks: List<QualificationGroupTask>
) {

    /**
     * Get the section that holds the basic info of the user e.g. Birth day and gender.
     *
     * @return The basic info's profile section.
     */
    fun findBasicSection(): ProfileSection? {
        // The basic section is recognised only by the group code "basic"; sections without a group
        // never match.
        return sections.firstOrNull { section -> section.group?.identifier?.code == "basic" }
    }

    /**
     * The gender that the user filled in or null if not answered.
     */
    val gender: Gender?
        get() {
            // Only a choice input carries the male, female and other options
            val choiceInput = findGenderStep()?.input as? StepInput.SingleSelect<*> ?: return null
            // Options are matched by position: index 0 is male, 1 is female and 2 is other, so
            // their order must be kept.
            val options = choiceInput.options
            val male = options.getOrNull(0)
            val female = options.getOrNull(1)
            val other = options.getOrNull(2)
            val selectedOption = findGenderStep()?.input?.value?.requireValue() ?: return null
            return when (selectedOption) {
                male -> Gender.Male
                female -> Gender.Female
                other -> Gender.Other
                else -> null
            }
        }

    /**
     * Find the step in which the user can fill in his/her gender.
     *
     * @return The step with the gender qualification.
     */
    fun findGenderStep(): Question<QualificationOption<QualificationAnswer>>? {
        // Without a basic section there is no gender step, so gender is null too.
        val basicSection = findBasicSection() ?: return null
        return basicSection
            .findByType(QualificationType.Gender) as? Question<QualificationOption<QualificationAnswer>>
    }

    /**
     * Check whether a section has visible steps.
     * @param sectionIdentifier The identifier of the section.
     * @param onlyUnanswered Only count unanswered questions as visible.
     * @param qualificationCodes The qualification codes in these steps need to be in this list to
     * be counted such that only the visible qualifications will be returned.
     */
    fun hasVisibleSteps(
        sectionIdentifier: Any,
        onlyUnanswered: Boolean,
        qualificationCodes: Collection<String>?
    ): Boolean {
        // An unknown section identifier counts as having no visible steps.
        val section = findSection(sectionIdentifier) ?: return false
        val visibleQualifications =
            section.stepRange.mapNotNull { idx ->
                val step = section.getStep(idx)
                // A null code list allows every step. With onlyUnanswered, a step counts only
                // while its selected value is null.
                val isVisible = (
                        qualificationCodes == null ||
                                step.code in qualificationCodes
                        ) && (step.input.value.requireValue() == null || !onlyUnanswered)

                step.code.takeIf { isVisible }
            }.toSet()

        // Visibility is judged per code, so a step counts if any step with the same code was found
        // visible.
        return section.stepRange
            .filter { idx ->
                section.getStep(idx).code in visibleQualifications
            }.isNotEmpty()
    }

    /**
     * Find a section using its identifier.
     *
     * @param identifier The identifier of the section.
     * @return The section with the identifier or null if it can not be found.
     */
    fun findSection(identifier: Any): ProfileSection? {
        // getIdentifier returns a String, so an identifier of any other type never matches.
        return sections.firstOrNull { section -> section.getIdentifier() == identifier }
    }
}
