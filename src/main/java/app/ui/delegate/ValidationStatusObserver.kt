/*
 * Observer that turns a step's validation status into error display. It records on the host
 * whether an error should show, then sets the input's error to the field's localized message or
 * clears it.
 */
package app.ui.delegate

import androidx.lifecycle.LiveData
import app.measurement.viewmodel.StepInput
import app.ui.binding.TwoInputBinding

class ValidationStatusObserver(
    private val host: ErrorStateHolder,
    private val binding: TwoInputBinding,
    private val field: StepInput.Invalid<*>
) : (LiveData<*>, StepInput.ValidationStatus?) -> Unit {
    override fun invoke(source: LiveData<*>, status: StepInput.ValidationStatus?) {
        // Only VALID and INVALID are accepted; null or any other status throws
        // IllegalStateException.
        val isError = when (status) {
            StepInput.ValidationStatus.VALID -> false
            StepInput.ValidationStatus.INVALID -> true
            else -> error("Unexpected value: $status")
        }
        host.showError = isError
        val input = binding.input
        val error = if (isError) field.error?.localizedMessage else null

        input.setError(error)
    }
}

/** Shows [message] under the input; null hides it. */
private fun com.taldatix.measurementapp.common.view.CommonInput.setError(message: String?) {
    error = message
}
