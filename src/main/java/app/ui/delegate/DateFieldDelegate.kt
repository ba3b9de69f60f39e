/*
 * Shows a date step as a date picker. createBinding inflates the field layout into the page's
 * container and binds it. bind colors the card, picks a starting date, reports through onChange
 * whether that date is within the limits, and sets up the picker with a DateSelectionListener and
 * the model's min and max dates. The latest date accepted as valid is the same day eighteen years
 * ago. refresh sets the picker up again through ViewClickHelper once a binding exists.
 */
package app.ui.delegate

import androidx.lifecycle.LiveData
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import app.measurement.viewmodel.StepInput
import app.ui.binding.DatePickerBinding
import app.ui2.ViewClickHelper
import com.taldatix.measurementapp.R
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import org.lanvibex.model.core.LocalDate
import org.lanvibex.model.core.TimeZone
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.core.toLocalDateTime
import wizard.popup.DoneListener
import wizard.popup.StepListAdapter
import wizard.popup.StepPopup.ValidateReference

class DateFieldDelegate : FieldDelegate<DatePickerBinding>() {

    override fun createBinding(adapter: StepListAdapter, context: Context, containerView: LinearLayout): DatePickerBinding {
        // The view is inflated without attaching so it can be added by hand; the cast throws if
        // the layout's root is not a LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.field_date, containerView, false).let {
            containerView.addView(it)
            return DatePickerBinding.bind(it as LinearLayout)
        }
    }

    override fun bind(
        model: StepInput<*>,
        lifecycleOwner: LifecycleOwner,
        binding: DatePickerBinding,
        onChange: ValidateReference,
        onDone: DoneListener) {

        binding.cardView.setCardBackgroundColor(styleSheet.resolveNormalColor(CommonColorKey.CardBackground))

        // This check comes after the card color is set, so a wrong model still recolors the card
        // before the throw.
        if (model !is StepInput.DateModel) {
            throw IllegalArgumentException("Invalid model specified (expected Date model): $model")
        }

        // Configure the date picker.
        val now = Timestamp().toLocalDateTime(TimeZone.systemDefault()).date
        // Same day and month, eighteen years earlier; any starting date after it fails the check
        // below.
        val maxPossibleAge = now.copy(year = now.year - 18)

        val value = model.selected.value() as LocalDate?
        val maxDate = model.maxDate
        val minDate = model.minDate

        // Falls back from the stored value to the model's max date and then to the age limit, so
        // the picker always has a date to start on.
        val initialDate = value ?: maxDate ?: maxPossibleAge

        // Validate the initial date against the max and min dates.
        var isInitialDateValid = true

        // Each check can only clear the flag, so the date is valid only when it passes all three;
        // an unset min or max date is not checked.
        if (minDate != null && minDate > initialDate) {
            isInitialDateValid = false
        }

        if (maxDate != null && maxDate < initialDate) {
            isInitialDateValid = false
        }

        // This applies even when there is no max date, so a stored value later than the age limit
        // starts out invalid.
        if (initialDate > maxPossibleAge) {
            isInitialDateValid = false
        }

        // Reported once here, before the picker is set up; later changes reach onChange through
        // DateSelectionListener.
        onChange(isInitialDateValid)

        val initialYear = initialDate.year
        // For example, month 3 is passed to the picker as 2.
        val initialMonth = initialDate.month
        val initialDayOfMonth = initialDate.day

        // DatePicker months are zero-based.
        binding.datePicker.init(
            initialYear,
            initialMonth - 1,
            initialDayOfMonth,
            DateSelectionListener(
                model,
                onChange,
                maxPossibleAge))

        // Each limit is given to the picker as the epoch milliseconds of that date in the system
        // time zone; a null limit leaves the picker's own bound unchanged.
        minDate?.timestamp(TimeZone.systemDefault())?.let {
            binding.datePicker.minDate = it.millisecondsSinceEpoch
        }
        maxDate?.timestamp(TimeZone.systemDefault())?.let {
            binding.datePicker.maxDate = it.millisecondsSinceEpoch
        }
    }

    /**
     * Ignores model and does nothing until attach has created a binding.
     */
    override fun refresh(model: StepInput<*>) {
        binding?.let {
            ViewClickHelper.setup(
                it.datePicker,
                context)
        }
    }

}

/** The value the step holds now. */
private fun <T> LiveData<T>.value(): T? = value
