package app.ui.delegate

import android.widget.DatePicker
import app.measurement.viewmodel.StepInput
import org.lanvibex.model.core.LocalDate
import wizard.popup.StepPopup.ValidateReference

/**
 * Takes the date picked for a date step: the step gets the date, and [onChange] learns whether it
 * is valid, that is within the step's bounds and not after [latestDate] (the last birth date of an
 * adult).
 */
class DateSelectionListener(
    private val model: StepInput.Date,
    private val onChange: ValidateReference,
    private val latestDate: LocalDate
) : DatePicker.OnDateChangedListener {
    override fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based.
        val date = LocalDate(year, monthOfYear + 1, dayOfMonth)
        model.update(date)
        val minDate = model.minDate
        val maxDate = model.maxDate
        val isValid = (minDate == null || minDate <= date) &&
            (maxDate == null || date <= maxDate) &&
            date <= latestDate &&
            !model.isInvalid()
        onChange(isValid)
    }
}
