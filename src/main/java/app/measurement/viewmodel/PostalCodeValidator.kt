/*
 * Checks a postal code against the rule for the current country in FileType.postalCodeRules, with
 * no rule accepting anything. A rule with a replacePattern rewrites the first match into that
 * pattern and returns the result; otherwise the whole input must match and is returned as is.
 */
package app.measurement.viewmodel

import app.api2.Localizer
import app.measurement.tasks.FileType
import app.measurement.tasks.StringKey
import app.resource.currentValue
import lanvibex.cache.indexedArgs
import lanvibex.cache.substitute
import com.taldatix.measurementkit.viewmodel.common.InputValidationException

class PostalCodeValidator(
    private val stringRepository: Localizer,
    private val countryLocalizer: CountryCodeProvider
) : Validator<String> {
    override fun validate(input: String): String {
        val postalCodeRules = FileType.postalCodeRules

        val countryCode = countryLocalizer.countryCode.currentValue()
        val rule = postalCodeRules.value[countryCode]
        val regex = rule?.regex ?: anyRegex

        val errorMessage = stringRepository.format(StringKey.PROFILE_WIZARD_POSTAL_CODE_INVALID)

        if (rule?.replacePattern != null) {
            // This uses find, not matches, so a match anywhere in the input is enough here, unlike
            // the plain check below.
            val result = regex.find(input)?.let {
                rule.replacePattern.substitute(indexedArgs(0, it.groupValues), false, '$', true)
            } ?: throw InputValidationException(errorMessage)

            return result
        }

        if (!regex.matches(input)) {
            throw InputValidationException(errorMessage)
        }

        return input
    }

    /**
     * Set when the instance is built, so it is ready before validate can run.
     */
    private val anyRegex = ".*".toRegex()
}
