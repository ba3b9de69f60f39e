package app.measurement.viewmodel

import com.taldatix.measurementkit.viewmodel.common.InputValidationException

/**
 * Accepts text that is a whole number within [min] and [max], both inclusive; a null bound is not
 * checked. The input is returned without surrounding whitespace.
 */
class InputRangeValidator(
    private val min: Long?,
    private val max: Long?,
    private val message: String
) : Validator<String> {
    override fun validate(input: String): String {
        val text = input.trim()
        val number = text.toLongOrNull() ?: throw InputValidationException(message)
        if (min != null && number < min) {
            throw InputValidationException(message)
        }
        if (max != null && number > max) {
            throw InputValidationException(message)
        }
        return text
    }
}
