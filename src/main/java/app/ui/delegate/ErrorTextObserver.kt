package app.ui.delegate

import androidx.lifecycle.H_2
import app.measurement.viewmodel.StepInput
import app.ui.binding.TwoInputBinding

class ErrorTextObserver(
    private val host: ErrorStateHolder,
    private val binding: TwoInputBinding,
    private val field: StepInput.Invalid<*>
) : (H_2<*>, String?) -> Unit {
    /**
     * The text itself is ignored. The message comes from field.error and is shown only while
     * host.showError is set.
     */
    override fun invoke(source: H_2<*>, text: String?) {
        val input = binding.input
        val localizedMessage = if (host.showError) field.error?.localizedMessage else null

        input.setError(localizedMessage)
    }
}
