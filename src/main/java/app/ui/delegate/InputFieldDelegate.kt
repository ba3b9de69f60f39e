package app.ui.delegate

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.LifecycleOwner
import app.measurement.viewmodel.StepInput
import app.resource.observeWith
import app.ui.binding.TwoInputBinding
import lanvibex.cache.Removable
import wizard.popup.DoneListener
import wizard.popup.StepListAdapter
import wizard.popup.StepPopup.ValidateReference

/**
 * The field of a text step: the user types the answer, which the step checks with its validator;
 * a rejected answer shows the validator's message under the input.
 */
class InputFieldDelegate : FieldDelegate<TwoInputBinding>(), ErrorStateHolder {

    override var showError: Boolean = false
    private var registrations: List<Removable> = emptyList()

    override fun createBinding(adapter: StepListAdapter, context: Context, containerView: LinearLayout): TwoInputBinding {
        return TwoInputBinding.inflate(LayoutInflater.from(context), containerView, true)
    }

    override fun bind(
        model: StepInput<*>,
        lifecycleOwner: LifecycleOwner,
        binding: TwoInputBinding,
        onChange: ValidateReference,
        onDone: DoneListener) {

        if (model !is StepInput.Text) {
            throw IllegalArgumentException("Invalid model specified (expected Text model): $model")
        }
        clear()
        val input = binding.input
        input.setInputType(model.inputType)
        input.hint = model.placeholder
        input.setText(model.value.value)
        onChange(!model.isInvalid())
        // Registered after the saved text is set, so only typed text reaches the step.
        val watcher = input.binding.editText.addTextChangedListener(afterTextChanged = { text ->
            model.update(text.toString())
            model.validationState.value =
                if (model.error != null) StepInput.ValidationStatus.INVALID else StepInput.ValidationStatus.VALID
            onChange(!model.isInvalid())
        })
        input.setOnEditorActionListener { _, _, _ ->
            onDone()
            true
        }
        registrations = listOf(
            observeWith(model.value, lifecycleOwner, ErrorTextObserver(this, binding, model)),
            observeWith(model.validationState, lifecycleOwner, ValidationStatusObserver(this, binding, model)),
            Removable { input.binding.editText.removeTextChangedListener(watcher) },
        )
    }

    /** A recycled page stops following its step. */
    override fun onRecycled() = clear()

    override fun clear() {
        registrations.forEach { it.remove() }
        registrations = emptyList()
    }
}
