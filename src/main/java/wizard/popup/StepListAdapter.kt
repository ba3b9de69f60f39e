/*
 * Shows each wizard step from the view model as one pager page. The view type is derived from the
 * kind of the step's input, and onCreateViewHolder maps it back to a delegate class, builds that
 * class reflectively and attaches it to the page container. onBindViewHolder then binds the step's
 * input and its headings. The delegate's completion callback reports the bound position to onNext.
 */
package wizard.popup

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.api2.Localizer
import app.measurement.viewmodel.StepInput
import app.measurement.viewmodel.WizardStepsResource
import app.ui.binding.RootTextBinding
import app.ui.delegate.FieldDelegate
import app.ui.delegate.MultiOptionsDelegate
import app.ui.delegate.OptionsDelegate
import app.ui.delegate.SelectionStateDelegate
import app.ui.delegate.TextFieldDelegate
import app.ui.delegate.DateFieldDelegate
import app.ui.delegate.InputFieldDelegate
import app.measurement.viewmodel.getStepCount
import app.ui2.stableIdOf
import dialog.StyleSheet

class StepListAdapter(
    private val styleSheet: StyleSheet,
    private val stringRepository: Localizer,
    private val viewModel: WizardStepsResource<*, *, *>,
    private val lifecycleOwner: LifecycleOwner,
    private val onValidate: ValidateReference,
    private val onNext: (position: Int) -> Unit
) : RecyclerView.Adapter<StepListAdapter.StepViewHolder>() {

    inner class StepViewHolder(
        val containerBinding: RootTextBinding,
        val inputBinding: FieldDelegate<*>
    ) : RecyclerView.ViewHolder(containerBinding.root) {

        // Pushes the current input of the step at [position] into the bound delegate
        fun refresh(position: Int) {
            // Unlike onBindViewHolder, this rebinds neither the callbacks nor the headings; it
            // only pushes fresh input into the existing delegate.
            inputBinding.refresh(viewModel.getStep(position).input)
        }

        /** Same as [refresh]: fills the page's input from the step at [position]. */
        fun initializeInputElement(position: Int) = refresh(position)
    }

    init {
        // With stable IDs enabled, getItemId must give each step a distinct ID that does not
        // change, so RecyclerView can keep holders matched to their steps.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int) = viewModel.getStep(position).stableIdOf()

    // The view type is the hash of the delegate class that renders the input
    override fun getItemViewType(position: Int): Int {
        // Every type returned here must be in the class set in onCreateViewHolder, or creation
        // throws.
        return when (viewModel.getStep(position).input) {
            is StepInput.MultiOptions -> MultiOptionsDelegate::class.hashCode()
            is StepInput.Options -> OptionsDelegate::class.hashCode()
            is StepInput.SelectionState<*> -> SelectionStateDelegate::class.hashCode()
            is StepInput.Text -> InputFieldDelegate::class.hashCode()
            is StepInput.TextField -> TextFieldDelegate::class.hashCode()
            is StepInput.DateField -> DateFieldDelegate::class.hashCode()
        }
    }

    override fun getItemCount() = viewModel.getStepCount()

    override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
        val step = viewModel.getStep(position)
        holder.inputBinding.apply {
            // The trailing lambda runs when the delegate's input completes, and it reports the
            // position captured at this bind.
            bind(step.input, lifecycleOwner, onValidate) {
                onNext(position)
            }
        }
        holder.containerBinding.apply {
            subtitle.text = step.title
            // When questionInfo is null the info line is hidden, and setting its text to null
            // still clears any text left over from a previous step.
            title.isVisible = step.questionInfo != null
            title.text = step.questionInfo
        }
    }

    /**
     * For example, a StepInput.Text step gets InputFieldDelegate::class.hashCode() as its view
     * type, and this method finds InputFieldDelegate in the set by that same hash.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder {
        val containerBinding = RootTextBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Resolves the delegate class from the view type and instantiates it reflectively
        val inputBinding = setOf(
            OptionsDelegate::class,
            SelectionStateDelegate::class,
            TextFieldDelegate::class,
            DateFieldDelegate::class,
            InputFieldDelegate::class,
            MultiOptionsDelegate::class
        ).firstOrNull { viewType == it.hashCode() }?.run {
            (constructors.singleOrNull {
                // A constructor qualifies only if all its parameters are optional, so
                // callBy(emptyMap()) can fill them with defaults. Zero or several such
                // constructors throw.
                it.parameters.all { p -> p.isOptional }
            } ?: throw IllegalArgumentException("Class should have a single no-arg constructor: $this"))
                .callBy(emptyMap())
        } ?: throw IllegalArgumentException("Could not find binding class for view type: $viewType")

        inputBinding.apply {
            // attach runs once per holder, before any bind. It hands the delegate the style sheet,
            // the strings, this adapter and the container view.
            attach(this@StepListAdapter.styleSheet, this@StepListAdapter.stringRepository, this@StepListAdapter, parent.context, containerBinding.containerView)
        }
        return StepViewHolder(
            containerBinding,
            inputBinding
        )
    }

    override fun onViewRecycled(holder: StepViewHolder) {
        // Tells the delegate that its holder may be rebound to another step.
        holder.inputBinding.onRecycled()
    }
}
