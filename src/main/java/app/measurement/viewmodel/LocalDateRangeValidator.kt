/*
 * Rejects a date before minDate or after maxDate, with both bounds optional and inclusive,
 * throwing InputValidationException with the given message; an accepted date is returned
 * unchanged.
 */
package app.measurement.viewmodel

import com.taldatix.measurementkit.viewmodel.common.InputValidationException
import org.lanvibex.model.core.LocalDate

class LocalDateRangeValidator(
    val minDate: LocalDate?,
    val maxDate: LocalDate?,
    val errorMessage: String
) : Validator<LocalDate> {
    override fun validate(input: LocalDate): LocalDate {
        minDate?.run {
            // Here this is the bound, so an input equal to minDate passes.
            if (this > input) {
                throw InputValidationException(errorMessage)
            }
        }
        maxDate?.run {
            if (this < input) {
                throw InputValidationException(errorMessage)
            }
        }
        return input
    }
}
