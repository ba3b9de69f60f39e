package app.survey

import app.measurement.viewmodel.QualificationOption
import app.measurement.viewmodel.StepInput
import app.resource.currentValue
import com.taldatix.measurementkit.model.gamification.PollTask
import com.taldatix.measurementkit.model.gamification.VoteCategory
import com.taldatix.measurementkit.model.user.QualificationAnswer

/**
 * Given a [PollTask], the [StepInput.SelectionState] for its question, the [VoteCategory] in which
 * the votes are counted, and the specific [QualificationAnswer] to count, returns the recorded
 * votes for that answer, plus one when the question is enabled and the answer is its current
 * selection.
 */
fun countVotes(
    task: PollTask,
    question: StepInput.SelectionState<QualificationAnswer>,
    category: VoteCategory<*>,
    answer: QualificationAnswer,
): Int {
    // With no stats for the category, the map is empty and every answer counts as zero recorded
    // votes.
    val answerCount = task.requirePoll().statsForCategory(category)?.answerCounts.orEmpty()
    // A disabled question yields no user vote, so the offset stays 0.
    val userVote =
        task.takeIf { question.enabled }
            ?.let { question.value.currentValue() }
    // This adds the user's own pending choice. For example, 4 recorded votes for the selected
    // answer give 5.
    val voteOffset = (1).takeIf { userVote?.underlyingValue == answer } ?: (0)

    return (answerCount[answer.identifier.code] ?: 0) + voteOffset
}

/**
 * Given a [PollTask], the selection state of its question and a [VoteCategory.TotalCategory],
 * returns the sum of all answer counts in that category, plus one when the question is enabled.
 */
fun countTotalVotes(task: PollTask, question: StepInput.SelectionState<*>, category: VoteCategory.TotalCategory): Int {
    val totalVotes =
        task.requirePoll().statsForCategory(category)?.answerCounts.orEmpty().values.fold(0, Int::plus)
    // One is added whenever the question is enabled, even with nothing selected. For example,
    // counts 3 and 2 give 5, or 6 when enabled.
    return if (question.enabled) totalVotes + 1 else totalVotes
}
