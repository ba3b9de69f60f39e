package app.measurement.viewmodel

import androidx.lifecycle.MutableLiveData
import com.taldatix.measurementkit.model.gamification.VoteCategory
import com.taldatix.measurementkit.viewmodel.common.InputValidationException
import format.DateFormatter
import org.lanvibex.model.core.LocalDate

/**
 * What one wizard step asks the user for, with the value entered so far. T is the type of the
 * value; [value] holds null while nothing is entered.
 *
 * A [validator], when set, checks an entered value (and may rewrite it); the failure of the last
 * check is kept in [validationError].
 */
sealed class StepInput<T>(
    initialValue: T?,
    val validator: Validator<T>? = null
) {
    /** The value entered so far; null while nothing is entered. */
    val value: MutableLiveData<T?> = MutableLiveData(initialValue)

    /** Why the last checked value was rejected; null when it passed or nothing was checked. */
    var validationError: InputValidationException? = null

    /**
     * Checks [input] with the validator and stores what it returns. A rejected input is stored as
     * it is, and the rejection is kept in [validationError].
     */
    fun update(input: T?) {
        val validator = validator
        if (input == null || validator == null) {
            validationError = null
            value.value = input
            return
        }
        try {
            value.value = validator.validate(input)
            validationError = null
        } catch (e: InputValidationException) {
            validationError = e
            value.value = input
        }
    }

    /** True while nothing is entered or the entered value was rejected. */
    open fun isInvalid(): Boolean = value.value == null || validationError != null

    /** True once a value is entered and accepted. */
    fun isComplete(): Boolean = !isInvalid()

    /**
     * False for a step that came with its answer (a poll the user voted on before): a poll then
     * counts the user's vote among the recorded ones instead of adding it on top, and sends no
     * vote for it again.
     */
    val enabled: Boolean
        get() = savedValue.value == null

    /** True once the answer was handed in with [complete]. */
    var completed: Boolean = false
        private set

    /** Marks the answer as handed in; it is sent with the next submission while [enabled]. */
    fun complete() {
        completed = true
    }

    //region what the wizard screens use
    /** The value the step started with (the answer saved before), to tell whether it changed. */
    val savedValue: MutableLiveData<T?> = MutableLiveData(initialValue)

    /** The value a step without a saved value starts with. */
    open val defaultValue: T? get() = null

    /** Same as [value]. */
    val valueData: MutableLiveData<T?> get() = value

    /** Whether the step shows its error; the wizard resets it to VALID when it opens. */
    val validationState: MutableLiveData<ValidationStatus> = MutableLiveData(ValidationStatus.VALID)

    /** Same as [validationError]. */
    var error: InputValidationException?
        get() = validationError
        set(value) {
            validationError = value
        }

    /**
     * Throws the rejection of the entered value, or an InputValidationException when nothing is
     * entered; does nothing for a complete step.
     */
    fun validate() {
        validationError?.let { throw it }
        if (isInvalid()) throw InputValidationException("No value entered")
    }

    /** True when the entered value differs from the one the step started with. */
    fun hasChanges(): Boolean = value.value != savedValue.value

    /** Whether the error of a step is shown. */
    enum class ValidationStatus {
        VALID,
        INVALID;

        companion object {
            /** Same as [VALID]. */
            val SUCCESS: ValidationStatus get() = VALID
        }
    }

    /** Same as [ValidationStatus]. */
    typealias State = ValidationStatus

    /** Any step, as one that may be invalid. */
    typealias Invalid<T> = StepInput<T>

    /** The names the wizard's step views use for the kinds of step. */
    typealias Options = SingleSelect<*>
    typealias MultiOptions = MultiSelect<*>
    typealias TextField = Info
    typealias TextModel = Info
    typealias DateField = Date
    typealias DateModel = Date
    //endregion

    /** A text to read; it takes no value and is never invalid. */
    class Info(val info: String) : StepInput<Unit>(null) {
        override fun isInvalid(): Boolean = false

        /** Same as [info]. */
        val text: String get() = info
    }

    /** One of [options]; [selectedIndex] is the position of the option chosen before, if any. */
    class SingleSelect<A>(
        val options: List<QualificationOption<A>>,
        selectedIndex: Int?
    ) : StepInput<QualificationOption<A>>(selectedIndex?.let { options[it] })

    /**
     * Any number of [options]; [selectedIndices] are the positions of the options chosen before.
     * An empty selection is an answer too.
     */
    class MultiSelect<A>(
        val options: List<QualificationOption<A>>,
        selectedIndices: Set<Int>?
    ) : StepInput<Set<QualificationOption<A>>>(selectedIndices?.map { options[it] }?.toSet())

    /** Free text of the given [inputType], checked by the validator. */
    class Text(
        value: String?,
        val placeholder: String,
        val inputType: InputType,
        validator: Validator<String>
    ) : StepInput<String>(value, validator)

    /** A date between [minDate] and [maxDate] (both inclusive, null: open), shown with [dateFormatter]. */
    class Date(
        val minDate: LocalDate?,
        val maxDate: LocalDate?,
        value: LocalDate?,
        val inputKind: InputKind,
        val dateFormatter: DateFormatter,
        validator: Validator<LocalDate>
    ) : StepInput<LocalDate>(value, validator) {
        /** Same as [value]. */
        val selected: MutableLiveData<LocalDate?> get() = value
    }

    /**
     * One of [options], like SingleSelect, for a poll: [voteCounter] counts the votes an answer
     * has in a category.
     */
    class SelectionState<A>(
        val options: List<QualificationOption<A>>,
        selectedIndex: Int?,
        val voteCounter: (SelectionState<A>, VoteCategory<*>, A) -> Int
    ) : StepInput<QualificationOption<A>>(selectedIndex?.let { options[it] })
}
