package app.ui.delegate

import android.content.Context
import android.widget.LinearLayout
import app.api2.Localizer
import androidx.lifecycle.LifecycleOwner
import app.measurement.viewmodel.StepInput
import androidx.viewbinding.ViewBinding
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
        model: StepInput<*>,
        lifecycleOwner: LifecycleOwner,
        binding: Binding,
        onChange: ValidateReference,
        onDone: DoneListener)

    /** The app's texts; set by [attach]. */
    val stringRepository: Localizer
        get() = scope ?: throw IllegalStateException("Field is not attached")

    /**
     * Sets the field up for [adapter]'s page in [containerView]: keeps the style sheet, the texts
     * and the context, and creates the field's views.
     */
    fun attach(
        styleSheet: StyleSheet,
        stringRepository: Localizer,
        adapter: StepListAdapter,
        context: Context,
        containerView: LinearLayout
    ) {
        this.styleSheet = styleSheet
        this.scope = stringRepository
        this.context = context
        binding = createBinding(adapter, context, containerView)
    }

    /**
     * Fills the field's views from [model]; throws before [attach].
     */
    fun bind(model: StepInput<*>, lifecycleOwner: LifecycleOwner, onChange: ValidateReference, onDone: DoneListener) {
        bind(model, lifecycleOwner, binding ?: throw IllegalStateException("Field is not attached"), onChange, onDone)
    }

    /**
     * Starts following [model] in the field's views; for fields that keep observing their step.
     * Nothing by default.
     */
    open fun observe(
        model: StepInput<*>,
        lifecycleOwner: LifecycleOwner,
        binding: Binding,
        onChange: ValidateReference,
        onDone: DoneListener
    ) {
    }

    /** Stops following the step; nothing by default. */
    open fun clear() {
    }

    open fun onRecycled() {
    }

    open fun refresh(model: StepInput<*>) {
    }

}
