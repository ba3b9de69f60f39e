package app.survey

import app.measurement.viewmodel.StepInput
import com.taldatix.measurementkit.model.gamification.PollTask
import com.taldatix.measurementkit.model.gamification.VoteCategory
import com.taldatix.measurementkit.model.user.QualificationAnswer

/** The vote counts of a poll (see [countVotes] and [countTotalVotes]). */
internal object PollVoteCounter {
    /** The votes [answer] has in [category], the user's pending choice included. */
    fun votesFor(
        task: PollTask,
        question: StepInput.SelectionState<QualificationAnswer>,
        category: VoteCategory<*>,
        answer: QualificationAnswer,
    ): Int = countVotes(task, question, category, answer)

    /** All votes of the poll in [category], the user's included. */
    fun totalVotes(task: PollTask, question: StepInput.SelectionState<*>, category: VoteCategory.TotalCategory): Int =
        countTotalVotes(task, question, category)
}
