package app.survey

import app.measurement.viewmodel.QualificationOption
import app.measurement.viewmodel.Question
import app.measurement.viewmodel.StepInput
import com.taldatix.measurementkit.model.gamification.PollTask
import com.taldatix.measurementkit.model.user.QualificationAnswer

/** Question step that lets the user pick one of the possible answers of a poll. */
internal class PollQuestionStep(val task: PollTask) :
    Question<QualificationOption<QualificationAnswer>>(
        task.qualification.question,
        StepInput.SelectionState(
            task.qualification.possibleAnswers.map { answer ->
                QualificationOption(answer, answer.title, answer.identifier.code)
            },
            task.qualification.answer?.let { answer ->
                task.qualification.possibleAnswers.indexOf(answer).takeIf { it >= 0 }
            },
            VoteCountFunction(task),
        ),
        task.groupedRewards,
        task.qualification.questionInfo,
        task.qualification,
        task.qualification.images,
    )
