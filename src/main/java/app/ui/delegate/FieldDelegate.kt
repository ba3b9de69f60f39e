package app.ui.delegate

import android.content.Context
import android.widget.LinearLayout
import app.api2.Localizer
import app.lifecycle.LifecycleOwner
import app.measurement.viewmodel.StepInput
import app.ui.viewbinding.ViewBinding
import dialog.StyleSheet
import wizard.popup.DoneListener
import wizard.popup.StepListAdapter
import wizard.popup.StepPopup.ValidateReference

/**
 * Base for one step field: createBinding inflates and attaches the view, and bind fills it from a
 * StepInput.
 */
abstract class FieldDelegate<Binding : ViewBinding> {

    lateinit var context: Context
    lateinit var styleSheet: StyleSheet
    var scope: Localizer? = null

    abstract fun createBinding(adapter: StepListAdapter, context: Context, containerView: LinearLayout): Binding

    /**
     * Stays null until assigned; the refresh overrides do nothing while it is null.
     */
    var binding: Binding? = null
    abstract fun bind(
        model: StepInput,
        lifecycleOwner: LifecycleOwner,
        binding: Binding,
        onChange: ValidateReference,
        onDone: DoneListener)

    open fun onRecycled() {
    }

    open fun refresh(model: StepInput) {
    }

}
