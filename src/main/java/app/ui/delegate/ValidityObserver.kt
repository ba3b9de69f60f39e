/*
 * Runs on each change of the step's value. It refreshes the shared validity flag that
 * BottomScrollAction later reports, then resubmits the rows so their checked states match the new
 * value, unless no adapter is set yet.
 */
package app.ui.delegate

import androidx.lifecycle.LiveData
import app.measurement.viewmodel.QualificationOption
import app.measurement.viewmodel.StepInput
import com.taldatix.measurementapp.common.view.CommonOptionBox
import kotlin.jvm.internal.Ref

class ValidityObserver(
    private val isValid: Ref.BooleanRef,
    private val step: StepInput<*>,
    private val owner: OptionsStepView,
    private val options: List<QualificationOption<*>>,
    private val mode: CommonOptionBox.SelectionType
) : (LiveData<*>, Any?) -> Unit {
    override fun invoke(source: LiveData<*>, value: Any?) {
        isValid.element = !step.isInvalid()
        val adapter = owner.adapter
        if (adapter != null) {
            OptionsStepView.submitOptions(adapter, options, mode, value)
        }
    }
}
