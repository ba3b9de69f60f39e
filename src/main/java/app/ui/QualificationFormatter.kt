package app.ui

import app.api2.Localizer
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.viewmodel.Question
import app.measurement.viewmodel.toQuestionItem
import com.taldatix.measurementkit.model.user.Qualification

/** Turns a qualification into the question a survey or profile wizard asks for it. */
internal object QualificationFormatter {
    fun format(
        qualification: Qualification,
        countryLocalizer: CountryCodeProvider,
        stringRepository: Localizer,
    ): Question<*> = qualification.toQuestionItem(countryLocalizer, stringRepository)
}
