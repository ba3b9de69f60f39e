package app.handlers

import androidx.lifecycle.MutableLiveData
import app.measurement.viewmodel.QualificationOption
import app.measurement.viewmodel.StepInput
import app.survey.PollQuestionStep
import com.taldatix.measurementkit.model.user.QualificationAnswer

/** The question a poll page asks: the step's input. */
internal val PollQuestionStep.question: StepInput<QualificationOption<QualificationAnswer>>
    get() = input

/** The poll a page belongs to: the code of its task. */
internal val PollQuestionStep.pollId: String
    get() = task.identifier.code

/** The answer an option stands for. */
internal val <T> QualificationOption<T>.answer: T
    get() = underlyingValue

/** The text an option is shown with. */
internal val <T> QualificationOption<T>.text: String
    get() = title

/** The option chosen so far; null while nothing is chosen. */
internal val <T> StepInput<T>.selection: MutableLiveData<T?>
    get() = value

/** The poll a step asks about: the code of its task (see [pollId]). */
internal val PollQuestionStep.identifier: String
    get() = pollId

/** Same as [PollsAdapter]. */
typealias PollAdapter = PollsAdapter
