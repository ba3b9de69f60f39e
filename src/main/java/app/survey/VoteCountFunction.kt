/*
 * Adapts countVotes to the AnswerCombiner shape by fixing the poll task, so PollQuestionStep can
 * hand it to its selection state and get counts per answer and category.
 */
package app.survey

import app.answer.AnswerCombiner
import app.measurement.viewmodel.StepInput
import com.taldatix.measurementkit.model.gamification.PollTask
import com.taldatix.measurementkit.model.gamification.VoteCategory
import com.taldatix.measurementkit.model.user.QualificationAnswer

/** Counts the votes of an answer in a category for [task]. */
class VoteCountFunction(val task: PollTask) :
    AnswerCombiner<StepInput.SelectionState<QualificationAnswer>, VoteCategory<*>, QualificationAnswer, Int> {
    /**
     * The count includes the user's own pending pick: the recorded count plus one when the
     * question is enabled and this answer is the current selection.
     */
    override fun invoke(
        input: StepInput.SelectionState<QualificationAnswer>,
        category: VoteCategory<*>,
        answer: QualificationAnswer,
    ): Int = countVotes(task, input, category, answer)
}
