/*
 * Shows a text step as a read-only line. createBinding inflates the text layout into the container
 * and binds it. bind copies the model's text into the text view. refresh sets that view up again
 * through ViewClickHelper once a binding exists.
 */
package app.ui.delegate

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import app.measurement.viewmodel.StepInput
import app.ui.binding.SimpleTextBinding
import app.ui2.ViewClickHelper
import com.taldatix.measurementapp.R
import wizard.popup.DoneListener
import wizard.popup.StepListAdapter
import wizard.popup.StepPopup.ValidateReference

class TextFieldDelegate : FieldDelegate<SimpleTextBinding>() {

    override fun createBinding(adapter: StepListAdapter, context: Context, containerView: LinearLayout): SimpleTextBinding {
        // The view is inflated without attaching and then added by hand; the cast throws if the
        // layout's root is not a LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.field_text, containerView, false).let {
            containerView.addView(it)
            return SimpleTextBinding.bind(it as LinearLayout)
        }
    }

    override fun bind(
        model: StepInput<*>,
        lifecycleOwner: LifecycleOwner,
        binding: SimpleTextBinding,
        onChange: ValidateReference,
        onDone: DoneListener) {

        // A model of any other kind throws a ClassCastException here; onChange and onDone are
        // never called.
        val textModel = model as StepInput.TextModel
        binding.textView.text = textModel.text
    }

    /**
     * Ignores model and does nothing before attach.
     */
    override fun refresh(model: StepInput<*>) {
        binding?.let {
            ViewClickHelper.setup(
                it.textView,
                context
            )
        }
    }

}
