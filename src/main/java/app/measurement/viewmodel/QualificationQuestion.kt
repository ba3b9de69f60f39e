/*
 * Converts profile Qualification models into wizard Question items, and turns a step's input back
 * into a plain answer value. toQuestionItem picks a StepInput for each Qualification subtype and
 * gives it the current answer, a localized placeholder and a validator whose error text is
 * formatted through the Localizer. The resulting Question keeps the Qualification, so
 * getQualification can recover it later. toAnswerValue reads a step's input as epoch milliseconds,
 * an underlying option value, a set of such values, or text. findByType searches a profile section
 * for the first question whose qualification has a given type.
 */
package app.measurement.viewmodel

import com.taldatix.measurementkit.model.user.Qualification
import com.taldatix.measurementkit.model.user.QualificationAnswer
import com.taldatix.measurementkit.model.user.QualificationType
import com.taldatix.measurementkit.model.user.TextQualificationValueType

import app.api2.Localizer
import app.resource.requireValue
import org.lanvibex.model.common.RewardMapper
import app.measurement.tasks.StringKey
import app.profile.ProfileSection
import format.DateFormatter
import format.DateStyle
import format.SerialLocale

import org.lanvibex.model.core.TimeConversions
import org.lanvibex.model.core.TimeZone
import org.lanvibex.model.core.Timestamp

import java.util.LinkedHashMap
import java.util.Locale

import kotlin.math.max
import kotlin.math.min

/**
 * Null when the question carries no qualification.
 */
internal fun Question<*>.getQualification(): Qualification? = this.qualification as? Qualification

/**
 * Each branch reads through requireValue, and a null there gives null. Dates become epoch
 * milliseconds via timestamp(). Single selects and selection states give their underlyingValue.
 * Multi-select gives a set, so equal underlying values collapse into one. Info always gives null.
 */
internal fun StepInput<*>.toAnswerValue(): Any? = when (this) {
    is StepInput.Date -> this.value.requireValue()?.timestamp()?.millisecondsSinceEpoch
    is StepInput.SingleSelect<*> -> this.value.requireValue()?.underlyingValue
    is StepInput.MultiSelect<*> -> this.value.requireValue()?.map { it.underlyingValue }?.toSet()
    is StepInput.Text -> this.value.requireValue()
    is StepInput.Info -> null
    is StepInput.SelectionState<*> -> this.value.requireValue()?.underlyingValue
}

/**
 * Scans in section order and returns the first match, or null when nothing matches or the section
 * is empty.
 */
internal fun ProfileSection.findByType(type: QualificationType): Question<*>? = this.firstOrNull { it.getQualification()?.type == type }

internal fun Qualification.toQuestionItem(
    countryLocalizer: CountryCodeProvider,
    stringRepository: Localizer,
): Question<*> {

    // This when is used as an expression, so it must cover every Qualification subtype. For
    // SingleOption, indexOf returns -1 for an answer that is not among possibleAnswers, and takeIf
    // turns that into null, so no option is preselected.
    val input = when (this) {
        is Qualification.Info -> StepInput.Info(info)
        is Qualification.SingleOption -> StepInput.SingleSelect(
            possibleAnswers.map { QualificationOption(it, it.title, it.identifier.code) },
            answer?.let { possibleAnswers.indexOf(it).takeIf { it >= 0 } }
        )

        is Qualification.MultiOption -> {
            // Index of each possible answer, used to map the selected answers to positions
            val indexMap = LinkedHashMap<QualificationAnswer, Int>()
            // Keys compare by equality; if possibleAnswers holds equal entries, the later index
            // overwrites the earlier one.
            possibleAnswers.forEachIndexed { index, option -> indexMap[option] = index }
            // mapNotNull drops answers that are not among possibleAnswers; for example, options
            // [A, B, C] with answer [C, X] give the selection {2}.
            StepInput.MultiSelect(
                possibleAnswers.map { QualificationOption(it, it.title, it.identifier.code) },
                answer?.mapNotNull { answer ->
                    indexMap[answer]
                }?.toSet()
            )
        }

        is Qualification.Number -> StepInput.Text(
            answer?.toString(),
            placeholder ?: stringRepository.format(StringKey.PROFILE_WIZARD_DEFAULT_PLACEHOLDER),
            InputType.NUMBER,
            InputRangeValidator(
                min = minValue,
                max = maxValue,
                message = if (minValue != null && maxValue != null) {
                    // The message depends on which bounds exist. With both, the between text is
                    // used, so min 18 and max 99 format as 18 and 99. With only one bound, the
                    // less-than or greater-than text is used.
                    stringRepository.format(StringKey.PROFILE_WIZARD_NUMBER_INVALID_BETWEEN, minValue, maxValue)
                } else if (maxValue != null) {
                    stringRepository.format(StringKey.PROFILE_WIZARD_NUMBER_INVALID_LESS_THAN, maxValue)
                } else if (minValue != null) {
                    stringRepository.format(StringKey.PROFILE_WIZARD_NUMBER_INVALID_GREATER_THAN, minValue)
                } else {
                    // With neither bound set, the generic invalid-number message is used.
                    stringRepository.format(StringKey.PROFILE_WIZARD_NUMBER_INVALID)
                }
            )
        )

        is Qualification.Text -> StepInput.Text(
            answer,
            placeholder ?: stringRepository.format(StringKey.PROFILE_WIZARD_DEFAULT_PLACEHOLDER),
            when (this.valueType) {
                // Every TextQualificationValueType needs a branch here, because this when has no
                // else.
                TextQualificationValueType.Text -> InputType.TEXT
                TextQualificationValueType.EmailAddress -> InputType.EMAIL_ADDRESS
                TextQualificationValueType.PostalCode -> InputType.POSTAL_CODE
                TextQualificationValueType.Password -> InputType.PASSWORD
                TextQualificationValueType.Uri -> InputType.URI
                TextQualificationValueType.Number -> InputType.NUMBER
                TextQualificationValueType.Phone -> InputType.PHONE
                // After this mapping, postal codes get PostalCodeValidator, which is built without
                // minLength, maxLength or regex; every other text type uses InputValidator.
                TextQualificationValueType.Name -> InputType.PERSON_NAME
            },
            if (valueType == TextQualificationValueType.PostalCode)
                PostalCodeValidator(stringRepository, countryLocalizer)
            else InputValidator(
                minLength = max(1, minLength ?: 1),
                maxLength = min(255, maxLength ?: 255),
                pattern = regex,
                errorMessage = stringRepository.format(
                    when (type) {
                        // Name qualifications get their own message, and all other types share the
                        // generic one. Lengths are clamped to 1..255: a minLength of null or 0
                        // becomes 1, and a maxLength of 500 becomes 255. The same clamped values
                        // fill the message, so it matches the limits that are enforced.
                        QualificationType.Name -> StringKey.PROFILE_WIZARD_NAME_INVALID
                        else -> StringKey.PROFILE_WIZARD_TEXT_INVALID
                    },
                    max(1, minLength ?: 1),
                    min(255, maxLength ?: 255)
                )
            )
        )

        is Qualification.Date -> {

            // Millisecond values are turned into calendar dates in UTC rather than the device
            // zone, so a value is read as the same date on every device.
            val minValue = this.minValue?.let { TimeConversions.toLocalDateTime(Timestamp(it), TimeZone.UTC).date }
            val maxValue = this.maxValue?.let { TimeConversions.toLocalDateTime(Timestamp(it), TimeZone.UTC).date }
            val answer = this.answer?.let { TimeConversions.toLocalDateTime(Timestamp(it), TimeZone.UTC).date }
            // The formatter also works in UTC, with a long date style and no time, so the date
            // shown matches the converted value; only the locale follows the device.
            StepInput.Date(
                minDate = minValue,
                maxDate = maxValue,
                value = answer,
                inputKind = InputKind.Date,
                dateFormatter = DateFormatter(SerialLocale(Locale.getDefault()), TimeZone.UTC, DateStyle.Long, DateStyle.None),
                validator = LocalDateRangeValidator(
                    minDate = minValue,
                    maxDate = maxValue,
                    errorMessage = if (type == QualificationType.BirthDate) {
                        // Birth dates always use one fixed message, whatever bounds are set.
                        stringRepository.format(StringKey.PROFILE_WIZARD_BIRTHDATE_INVALID)
                    } else {
                        // These messages are formatted with the raw millisecond bounds from
                        // this.minValue and this.maxValue, not the LocalDate locals of the same
                        // names.
                        if (this.minValue != null && this.maxValue != null) {
                            stringRepository.format(StringKey.PROFILE_WIZARD_DATE_INVALID_BETWEEN, this.minValue, this.maxValue)
                        } else {
                            if (this.maxValue != null) {
                                stringRepository.format(StringKey.PROFILE_WIZARD_DATE_INVALID_LESS_THAN, this.maxValue)
                            } else {
                                if (this.minValue != null) {
                                    stringRepository.format(StringKey.PROFILE_WIZARD_DATE_INVALID_GREATER_THAN, this.minValue)
                                } else {
                                    // With no bounds at all, the generic invalid-date message is
                                    // used.
                                    stringRepository.format(StringKey.PROFILE_WIZARD_DATE_INVALID)
                                }
                            }
                        }
                    }
                )
            )
        }
    }

    // input is a specific StepInput subtype; the unchecked cast lets a single Question type hold
    // any of them, and the cast is not checked at runtime.
    @Suppress("UNCHECKED_CAST")
    return Question(
        title = question,
        input = input as StepInput<Any?>,
        rewards = RewardMapper.toMap(rewards),
        info = questionInfo,
        images = images,
        qualification = this
    )
}
