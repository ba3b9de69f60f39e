/*
 * Accepts a string only when the whole of it matches regex, as Regex.matches requires, returning
 * it unchanged; otherwise throws InputValidationException with the given message.
 */
package app.measurement.viewmodel

import com.taldatix.measurementkit.viewmodel.common.InputValidationException
import kotlin.text.Regex

class RegexValidator(
    private val regex: Regex,
    regexStr: String?,
    private val errorMessage: String
) : Validator<String> {
    override fun validate(input: String) = input.checkInput()

    private fun String.checkInput() =
        if (!regex.matches(this)) {
            throw InputValidationException(errorMessage)
        } else {
            this
        }
}
