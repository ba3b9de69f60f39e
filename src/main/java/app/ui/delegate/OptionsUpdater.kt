/*
 * Handles a tap on an option row. It rebuilds the checked states from the adapter's items, writes
 * the resulting selection into the step's value, and reports the new validity to onChange.
 * ValidityObserver, registered on the same value, then resubmits the rows.
 */
package app.ui.delegate

import app.measurement.viewmodel.QualificationOption
import app.measurement.viewmodel.StepInput
import wizard.popup.ValidateReference
import com.taldatix.measurementapp.common.view.CommonOptionBox

class OptionsUpdater(
    val owner: OptionsStepView,
    val step: StepInput<*>,
    val mode: CommonOptionBox.SelectionType,
    val onChange: ValidateReference
) : (QualificationOption<*>, Boolean) -> Unit {
    override fun invoke(value: QualificationOption<*>, isChecked: Boolean) {
        val mode = mode
        val updated = owner.adapter?.items?.map { item ->
            if (isChecked && mode == CommonOptionBox.SelectionType.Radio) {
                // A radio selection unchecks every other option
                if (item.value.identifier == value.identifier) {
                    item.copy(isChecked = isChecked)
                } else {
                    item.copy(isChecked = false)
                }
            } else if (item.value.identifier == value.identifier) {
                item.copy(isChecked = isChecked)
            } else {
                item
            }
        }
        val selected = (updated ?: emptyList())
            .filter { it.isChecked }
            .map { it.value }
            .toSet()
        // Radio stores the single selected option, or null if none is selected. Checkbox stores
        // the whole set, which is empty when nothing is checked. With no adapter, the selection is
        // empty.
        val newValue: Any? = when (mode) {
            CommonOptionBox.SelectionType.Radio -> selected.firstOrNull()
            CommonOptionBox.SelectionType.Checkbox -> selected
        }
        step.valueData.m(newValue)
        onChange.invoke(!step.isInvalid())
    }
}

/** Sets [value], which must be of the data's type. */
@Suppress("UNCHECKED_CAST")
private fun androidx.lifecycle.MutableLiveData<*>.m(value: Any?) {
    (this as androidx.lifecycle.MutableLiveData<Any?>).value = value
}
