/*
 * Observer that refreshes the error text of a two-input binding whenever the observed data emits.
 * It shows the field's localized error only while the host's showError flag is set, and clears the
 * error otherwise.
 */
package app.ui.delegate

import androidx.lifecycle.LiveData
import app.measurement.viewmodel.StepInput
import app.ui.binding.TwoInputBinding

class ErrorTextObserver(
    private val host: ErrorStateHolder,
    private val binding: TwoInputBinding,
    private val field: StepInput.Invalid<*>
) : (LiveData<*>, String?) -> Unit {
    override fun invoke(source: LiveData<*>, text: String?) {
        val input = binding.input
        val localizedMessage = if (host.showError) field.error?.localizedMessage else null

        input.setError(localizedMessage)
    }
}

/** Shows [message] under the input; null hides it. */
private fun com.taldatix.measurementapp.common.view.CommonInput.setError(message: String?) {
    error = message
}
