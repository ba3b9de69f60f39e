/*
 * Turns a profile response and a task list into a ProfileModel, with one section for each
 * qualification group. Qualifications are sorted by their order, and a qualification that belongs
 * to several groups appears in each of those sections. The task matched to a group gives its
 * section a locked flag and rewards, and groups without a task stay unlocked. Every section shares
 * the view model's profileFlow as its commit state. The builder is called like a plain function of
 * (ProfileResponse, List<Task>).
 */
package app.profile

import app.api2.Localizer
import app.gamification.reward.describeReward
import app.gamification.reward.toRewards
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.viewmodel.QualificationOption
import app.measurement.viewmodel.Question
import app.measurement.viewmodel.toQuestionItem
import app.theme.palette.StyleResolver

import com.taldatix.measurementkit.model.gamification.QualificationGroupTask
import com.taldatix.measurementkit.model.user.ProfileResponse
import com.taldatix.measurementkit.model.user.QualificationAnswer

import org.lanvibex.model.gamification.Task

class ProfileBuilder(
    private val location: Localizer,
    private val countryMapper: CountryCodeProvider,
    private val styles: StyleResolver,
    private val context: ProfileViewModel
) : (ProfileResponse, List<Task>) -> ProfileModel {
    override fun invoke(profileResponse: ProfileResponse, taskList: List<Task>): ProfileModel {
        // Only QualificationGroupTask entries are kept, so any other task type in taskList is
        // dropped and never reaches the model.
        val groupTasks = taskList.filterIsInstance<QualificationGroupTask>()
        val profileFlow = context.profileFlow

        // Create a section for every group with the group title and the qualifications for each step
        // within a section being part of the group.
        val groupedQualifications = profileResponse.qualifications.asSequence()
            .sortedBy { qualification -> qualification.order }
            .flatMap { qualification ->
                qualification.groups.asSequence().map { group -> group to qualification }
            }.groupBy { (group) -> group }
            .mapValues { (_, qualifications) -> qualifications.map { (_, qualification) -> qualification } }
            .toMap()

        // If two tasks name the same group, associateBy keeps the last one.
        val taskForGroup = groupTasks.associateBy { task -> task.group }
        // Sections follow the map's key order, which is each group's first appearance among the
        // sorted qualifications; e.g. B (order 1, groups g1 and g2) and A (order 2, group g1) give
        // g1 with steps [B, A] and g2 with [B].
        val sections = ArrayList(groupedQualifications.keys.toList().map { group ->
            val qualifications =
                groupedQualifications[group] ?: error("Expected at least one qualification to be present")
            val task = taskForGroup[group]
            val rewards = if (task != null) {
                // A matched task without details throws IllegalStateException, which aborts the
                // whole build rather than just this section.
                val details = task.details
                    ?: error("Expected details to be present. Please check whether the proper include parameter was supplied in the accept header.")
                details.toRewards()
            } else {
                emptyList()
            }
            // A group with no matching task gives an unlocked section.
            val taskIsLocked = task?.isLocked ?: false

            val imageKey = SectionImageMapper(
                groupIdentifier = group.identifier.code
            ).toImageKey()

            styles.resolveDefaultStyle(imageKey)

            rewards.map { reward -> reward.describeReward(location) }.joinToString("\n")

            return@map ProfileSection(
                title = group.title,
                locked = taskIsLocked,
                group = group,
                commitState = profileFlow,
                steps = ArrayList(qualifications.map { qualification ->
                    @Suppress("UNCHECKED_CAST")
                    (qualification.toQuestionItem(countryMapper, location) as Question<QualificationOption<QualificationAnswer>>)
                }),
                visibleInProfile = group.visibleInProfile
            )
        })

        // groupTasks is sorted by QualificationGroupComparator, separately from the order of the
        // sections.
        return ProfileModel(
            images = profileResponse.images,
            sections = sections,
            groupTasks = groupTasks.sortedWith(QualificationGroupComparator())
        )
    }

}
