/*
 * Validates a string against optional length bounds and an optional regular expression, and both
 * checks report the same error message. validate runs the length check first, then the pattern
 * check, and returns the input unchanged.
 */
package app.measurement.viewmodel

public class InputValidator public constructor(
    minLength: Int?,
    maxLength: Int?,
    pattern: String?,
    errorMessage: String
) : Validator<String> {

    // region Fields

    public val lengthValidator: LengthValidator = LengthValidator(
        minLength, maxLength, errorMessage
    )

    public val patternValidator: RegexValidator? = pattern?.run {
        try {
            RegexValidator(
                Regex(this),
                null,
                errorMessage)
        } catch (e: java.lang.Exception) {
            // A pattern that fails to compile turns off the pattern check instead of failing
            // construction, so only the length bounds are enforced.
            null
        }
    }

    // endregion

    // region Methods

    override fun validate(input: String): String {
        lengthValidator.validate(input)
        patternValidator?.validate(input)
        return input
    }

    // endregion
}
