/*
 * Renders a single-select or multi-select step as a list of option rows with a scroll-to-bottom
 * prompt. observe builds the list, seeds the rows from the step's current value through
 * submitOptions, and registers ValidityObserver so that later value changes refresh the rows. Taps
 * go through OptionsUpdater back into the step's value. Validity and whether the end of the list
 * was reached are shared through Ref.BooleanRef boxes between the observers, the listeners and
 * BottomScrollAction.
 */
package app.ui.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.LifecycleOwner
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.QualificationOption
import app.measurement.viewmodel.StepInput
import app.resource.ObserverHandle
import app.resource.observeWith
import app.ui.binding.ScrollToBottomBinding
import app.ui.util.hideKeyboard
import wizard.popup.DoneListener
import wizard.popup.StepListAdapter
import wizard.popup.ValidateReference
import com.taldatix.measurementapp.common.view.CommonOptionBox
import com.taldatix.measurementapp.common.view.ScrollToBottomView
import dialog.ListDiffCallback
import kotlin.jvm.internal.Ref

class OptionsStepView : FieldDelegate<ViewBinding>() {
    var registration: lanvibex.cache.Removable? = null
    /**
     * Current list adapter, read by OptionsUpdater and ValidityObserver through this field.
     * ValidityObserver skips refreshing the rows while it is null.
     */
    var adapter: OptionListAdapter? = null

    override fun createBinding(adapter: StepListAdapter, context: Context, containerView: LinearLayout): ViewBinding {
        return ScrollToBottomBinding.inflate(LayoutInflater.from(context), containerView, true)
    }

    override fun observe(
        model: StepInput<*>,
        lifecycleOwner: LifecycleOwner,
        binding: ViewBinding,
        onChange: ValidateReference,
        onDone: DoneListener
    ) {
        val stepBinding = binding as ScrollToBottomBinding
        val isValid = Ref.BooleanRef()
        isValid.element = !model.isInvalid()
        val reachedBottom = Ref.BooleanRef()
        // The prompt only matters while the step is invalid, so a step that is valid at bind time
        // counts as already scrolled to the end.
        reachedBottom.element = isValid.element
        // Checkbox for multi-select and radio for single-select; any other step type throws
        // IllegalStateException.
        val mode = when (model) {
            is StepInput.MultiSelect<*> -> CommonOptionBox.SelectionType.Checkbox
            is StepInput.SingleSelect<*> -> CommonOptionBox.SelectionType.Radio
            else -> error("Incompatible / unhandled WizardStepInput type: $model")
        }
        val options = when (model) {
            is StepInput.MultiSelect<*> -> model.options
            is StepInput.SingleSelect<*> -> model.options
            else -> error("Incompatible / unhandled WizardStepInput type: $model")
        }
        val validityObserver = ValidityObserver(isValid, model, this, options, mode)
        val valueData = model.valueData
        // This registers before the adapter exists. ValidityObserver tolerates a null adapter, and
        // the first rows come from the submitOptions call below.
        registration = observeWith(valueData, lifecycleOwner, validityObserver)
        stepBinding.scrollToBottomView.contentDescription =
            stringRepository.resolve(StringKey.SCROLL_TO_BOTTOM_TITLE)
        val updater = OptionsUpdater(this, model, mode, onChange)
        val optionListAdapter = OptionListAdapter(mode, updater, styleSheet)
        submitOptions(optionListAdapter, options, mode, valueData.f())
        this.adapter = optionListAdapter
        val optionsList = stepBinding.optionsList
        optionsList.layoutManager = LinearLayoutManager(optionsList.context)
        optionsList.adapter = this.adapter
        val scrollToBottomView = stepBinding.scrollToBottomView
        // Until the end of the list has been reached, a scroll-to-bottom prompt is shown
        if (!reachedBottom.element) {
            val lastIndex = options.lastIndex
            // When run, it marks the end as reached and passes the current validity to onChange.
            val hideAction = BottomScrollAction(reachedBottom, onChange, isValid)
            scrollToBottomView.visibility = View.VISIBLE
            // If a layout has finished and none is pending, the scroll range is known now;
            // otherwise the check waits for the next layout through LayoutChangeScroller. A list
            // that cannot scroll down fits entirely, so the prompt is hidden at once.
            if (optionsList.isLaidOut && !optionsList.isLayoutRequested) {
                if (!optionsList.canScrollVertically(1)) {
                    hideScrollToBottom(scrollToBottomView, hideAction, false)
                }
            } else {
                optionsList.addOnLayoutChangeListener(LayoutChangeScroller(optionsList, scrollToBottomView, hideAction))
            }
            optionsList.setOnScrollChangeListener(ScrollEndListener(optionsList, scrollToBottomView, hideAction))
            scrollToBottomView.setTapListener(
                ScrollToBottomTapListener(optionsList, lastIndex, scrollToBottomView, hideAction)
            )
        } else {
            scrollToBottomView.visibility = View.GONE
        }
    }

    override fun bind(
        model: StepInput<*>,
        lifecycleOwner: LifecycleOwner,
        binding: ViewBinding,
        onChange: ValidateReference,
        onDone: DoneListener
    ) = observe(model, lifecycleOwner, binding, onChange, onDone)

    /** A recycled page stops following its step. */
    override fun onRecycled() = clear()

    /**
     * Drops the value registration and the adapter. A second call does nothing, because both are
     * already null.
     */
    override fun clear() {
        registration?.remove()
        registration = null
        adapter = null
    }

    /**
     * After the base refresh, hides the keyboard and jumps the list to the first checked option.
     */
    override fun refresh(model: StepInput<*>) {
        super.refresh(model)
        val viewBinding = binding as ScrollToBottomBinding?
        if (viewBinding != null) {
            val root = viewBinding.root
            val context = root.context
            hideKeyboard(root, context)
            // indexOfFirst gives -1 when nothing matches, and takeIf turns that into null so the
            // fallback 0 applies. A missing adapter also gives 0. For example, items [false, true,
            // false] scroll to 1.
            val checkedIndex = adapter?.items?.indexOfFirst { it.isChecked }?.takeIf { it >= 0 }
            viewBinding.optionsList.h0(checkedIndex ?: 0)
        }
    }

    companion object {
        @JvmStatic
        fun hideScrollToBottom(view: ScrollToBottomView, hideAction: BottomScrollAction, animate: Boolean) {
            // Acts only while the prompt is shown at full opacity. Repeated calls from the layout,
            // scroll and tap paths during or after a fade therefore skip, and hideAction does not
            // run again.
            if (view.visibility != View.GONE && view.alpha == 1.0f) {
                if (animate) {
                    view.animate()
                        .alpha(0.0f)
                        .setDuration(300L)
                        .setInterpolator(LinearInterpolator())
                        .withEndAction { view.visibility = View.GONE }
                        .start()
                } else {
                    view.visibility = View.GONE
                }
                hideAction.invoke()
            }
        }

        @JvmStatic
        fun submitOptions(
            adapter: OptionListAdapter,
            options: List<QualificationOption<*>>,
            mode: CommonOptionBox.SelectionType,
            value: Any?
        ) {
            // In radio mode an option is checked when it equals the value itself. In checkbox mode
            // it is checked when the value is a Set containing it, so a null or non-Set value
            // checks nothing. For example, the value {B} with options [A, B, C] gives [false,
            // true, false].
            val updatedOptions = options.map { option ->
                val isChecked = when (mode) {
                    CommonOptionBox.SelectionType.Radio -> value == option
                    CommonOptionBox.SelectionType.Checkbox -> {
                        val set = value as? Set<*>
                        set != null && set.contains(option)
                    }
                }
                OptionItem(isChecked, option)
            }
            // Diff the previous items against the new ones so the adapter only updates what changed
            val callback = ListDiffCallback(
                adapter.items,
                updatedOptions,
                OptionKeyComparator(0),
                OptionContentComparator()
            )
            // The callback already holds the old list, so the adapter can take the new list before
            // the updates are dispatched to it.
            adapter.items = updatedOptions
            DiffUtil.calculateDiff(callback).dispatchUpdatesTo(adapter)
        }
    }
}

/** The value the step holds now. */
private fun <T> androidx.lifecycle.LiveData<T>.f(): T? = value

/** Shows the item at [position] without animation. */
private fun androidx.recyclerview.widget.RecyclerView.h0(position: Int) = scrollToPosition(position)
