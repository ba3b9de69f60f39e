/*
 * Rejects a string whose length is outside optional inclusive bounds, throwing
 * InputValidationException with one message for either bound; a null bound is skipped and an
 * accepted string is returned unchanged.
 */
package app.measurement.viewmodel

import com.taldatix.measurementkit.viewmodel.common.InputValidationException

class LengthValidator(
    private val minLength: Int?,
    private val maxLength: Int?,
    private val errorMessage: String
) : Validator<String> {
    override fun validate(input: String) = input.checkLength()

    private fun String.checkLength(): String {
        minLength?.run {
            // Inside run, this is the bound: with minLength 3, "ab" throws and "abc" passes.
            if (this > length) {
                throw InputValidationException(errorMessage)
            }
        }

        maxLength?.run {
            if (this < length) {
                throw InputValidationException(errorMessage)
            }
        }
        return this
    }
}
