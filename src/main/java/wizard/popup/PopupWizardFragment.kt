/*
 * Shows a multi-step input wizard as a dialog, with one ViewPager2 page per step of a
 * WizardStepsResource, rendered by StepListAdapter. Subclasses supply the steps and an optional
 * start page key. Page changes go through the pager callback, which updates selectedPosition, the
 * step counter and the button labels, then rebinds the new page's input. The primary button runs
 * onNext, which validates the step and either moves forward or submits. The commit and load states
 * are observed to close the wizard or show errors, and every exit passes through confirmExit and
 * navigate, which report to the delegate.
 */
package wizard.popup

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.lifecycle.util.launchWhenStateAtLeast
import app.measurement.viewmodel.MarkerState
import app.measurement.viewmodel.StepInput
import app.measurement.viewmodel.WizardStepsResource
import app.measurement.viewmodel.getStepAt
import app.measurement.viewmodel.getStepCount
import app.measurement.viewmodel.submitCurrent
import app.prompt.BindingDelegateFragment
import app.prompt.configureDialogWindow
import app.prompt.setWindowColors
import app.ui.binding.PagerBinding
import app.ui2.AdapterObserver
import app.ui2.DelayConstants
import app.ui2.click
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementkit.module.common.RestException
import com.taldatix.measurementkit.viewmodel.common.InputValidationException
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import app.resource.Resource
import com.taldatix.measurementkit.viewmodel.support.observeWith
import com.taldatix.measurementkit.viewmodel.support.requireValue
import dialog.ActionSheetAction
import dialog.ActionSheetCallback
import dialog.ActionSheetStyle
import dialog.ErrorHandler
import dialog.LifecycleBinder
import dialog.StyleSheet
import kotlinx.coroutines.delay
import app.api2.Localizer
import app.logging.Logger2
import net.jalvovia.HttpStatus
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.measurement.tasks.StringKey
import kotlin.properties.Delegates

/**
 * Abstract: subclasses provide startPageKey and pages, and may override confirmExit.
 */
abstract class PopupWizardFragment : BindingDelegateFragment<WizardListener, ViewBinding>(
    WizardListener::class
) {

    // Own properties
    abstract val startPageKey: String?
    abstract val pages: WizardStepsResource<*, *, *>
    abstract val viewModel: WizardViewModel
    /**
     * Stays null until a page is selected or a saved position is restored. Every assignment, even
     * of the same value, reruns updateNavigationButtons, so the primary button label always
     * follows it. Only this class can write it.
     */
    var selectedPosition: Int? by Delegates.observable<Int?>(null) { _, _, position ->
        updateNavigationButtons(this)
    }
        private set

    // State
    private val errorReporter = inject<Logger2>(CommonDependency.LOGGER, LazyThreadSafetyMode.NONE)
    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so these lazies are meant to be first read
     * on one thread, the main thread here.
     */
    private val stringProvider = inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    val strings: Localizer
        get() = stringProvider.value
    /**
     * Protected so subclasses can open their own action sheets through the same presenter.
     */
    protected val actionSheetPresenter =
        inject<ActionSheetCallback>(CommonDependency.ACTIONSHEET_PRESENTER, LazyThreadSafetyMode.NONE)

    // Helper fields
    private val stylesheet by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    /**
     * The parameters are built on first access and read viewLifecycleOwner, so the value must not
     * be read before the view exists. onViewCreated is its first reader.
     */
    private val loadingDialog =
        inject<LifecycleBinder>(CommonDependency.LOADING_DIALOG, LazyThreadSafetyMode.NONE) { parametersOf(requireContext(), viewLifecycleOwner) }
    private val errorHandler = inject<ErrorHandler>(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before onCreateDialog passes getTheme() to
        // WizardDialog.
        setStyle(STYLE_NORMAL, R.style.Theme_MyApp_Wizard)
    }

    override fun onResume() {
        // moveToInitialPage(false) returns true only when it asked the pager to move. Example:
        // selectedPosition is 1 and there is no start key, so it targets 1, selectPage returns
        // false, and page 1's input is rebound here instead.
        super.onResume()

        // Select the initial page, otherwise rebind the current page
        if (moveToInitialPage(false).not()) {
            // Null while the pager has not bound a holder for the current item, in which case
            // nothing is rebound.
            getCurrentPageViewHolder()?.let { holder ->
                holder.initializeInputElement(selectedPosition ?: 0)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only a non-null position is saved. A restored bundle without this key yields 0 through
        // getInt, not null.
        selectedPosition?.let { outState.putInt("SelectedPosition", it) }
        super.onSaveInstanceState(outState)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onStart() {
        // Runs on every start, so the window setup and navigation bar color are reapplied each
        // time the fragment comes back to the foreground.
        super.onStart()

        // Configure dialog window
        configureDialogWindow()

        // Change navigation bar color
        setWindowColors(stylesheet.getColor(CommonColorKey.NavigationBar))
    }

    /**
     * The order matters: the adapter and buttons are wired first, then the page callback is
     * registered, then a fresh launch resets each input. After that the loading dialog and
     * observers are bound, the saved position is restored, and finally the step list is observed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Obtain style sheet and string provider
        val styleSheet = stylesheet
        val localizer = get<Localizer>(CommonDependency.STRING_REPOSITORY)

        // Bind pages and data sources to adapter
        val adapter = StepListAdapter(styleSheet, localizer, pages, viewLifecycleOwner, this::onValidate, this::onNext)

        // Apply style
        (binding as PagerBinding).run {
            // Main layout
            root.setBackgroundColor(styleSheet.getColor(CommonColorKey.Background))

            // Back button
            buttonPrevious.setTapListener {
                // The back button is invisible on page 0, so this is not reached with position 0
                // through the UI.
                selectPage(wizardPager.currentItem - 1)
            }

            // Next or done button
            primaryButton.setTapListener {
                // Uses the pager's current item, which can briefly differ from selectedPosition
                // while a scroll is still settling.
                onNext(wizardPager.currentItem)
            }

            // Dialog
            contentLayout.setBackgroundColor(styleSheet.getColor(CommonColorKey.NavigationBar))
            // A null result marks a cancellation, so confirmExit may ask before discarding
            // changes.
            closeButton.click { confirmExit(null) }
            closeButton.drawable.setTint(styleSheet.getColor(CommonColorKey.TextOnSurface))
        }

        // Create pagers callback
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Skips callbacks for the position already held. A position restored from saved
                // state therefore does not redo these updates when the pager reports it.
                if (selectedPosition == null || position != selectedPosition) {
                    // Update selected position
                    selectedPosition = position

                    // Update progress and navigation buttons
                    updateProgress(this@PopupWizardFragment, position)
                    (binding as PagerBinding).buttonPrevious.visibility =
                        if (position == 0) View.INVISIBLE else View.VISIBLE
                    // Runs after the assignment above, so the Next or Done label matches the new
                    // position.
                    updateNavigationButtons(this@PopupWizardFragment)

                    // Update enabled button state
                    viewLifecycleOwner.launchWhenStateAtLeast(Lifecycle.State.RESUMED) {
                        // Get current item
                        val item = pages.getStepAt(position)?.input

                        // Set enabled state
                        val enabled = item != null && !item.isInvalid()
                        (binding as PagerBinding).primaryButton.setType(
                            if (enabled) CommonButton.ButtonType.Filled.Positive else CommonButton.ButtonType.Filled.Disabled
                        )

                        // Wait for the pager to show the selected page
                        delay(DelayConstants.DELAY_MILLIS)

                        // Update current elements viewmodel and validateable on page change
                        getCurrentPageViewHolder()?.apply {
                            // The delay above gives the pager time to bind the holder. If it is
                            // still not bound, no input is initialized.
                            initializeInputElement(selectedPosition ?: 0)
                        }
                    }
                }
            }
        }

        // Configure pager and set adapter
        (binding as PagerBinding).wizardPager.run {
            // Swiping is off, so pages change only through selectPage, and forward moves pass
            // through onNext's validation.
            registerOnPageChangeCallback(callback)
            isUserInputEnabled = false
            this.adapter = adapter
            // Keeps one page on each side bound, so neighbouring holders usually exist when a page
            // is selected.
            offscreenPageLimit = 1
        }

        // Clear errors
        if (savedInstanceState == null) {
            // Only on a fresh launch: each step is marked successful, its value is set to the
            // saved value or else the default, and its error is cleared. postValue delivers these
            // later on the main thread.
            pages.forEach { step ->
                val input = step.input
                input.validationState.postValue(StepInput.State.SUCCESS)
                val value = requireValue(input.savedValue) ?: input.defaultValue
                input.value.postValue(value)
                input.error = null
            }
        }

        // Bind progress dialog to model
        loadingDialog.value.bind(pages.commitState)
        // The commit state and the load state both drive the same loading dialog.
        loadingDialog.value.bind(pages.resourceMediator as LiveData<Resource<Any>>)

        // Dismiss bottom sheet dialog when operation is completed
        observeWith(pages.commitState, viewLifecycleOwner) { _, state ->
            when (state) {
                is Resource.Success -> {
                    // A non-null result skips the exit prompt in confirmExit.
                    confirmExit(Result.success(Unit))
                }

                is Resource.Failure -> {
                    when (val error = state.error) {
                        is InputValidationException -> {
                            // Continue reruns onNext on the current step, which validates again
                            // and submits if it is the last step.
                            AlertDialog.Builder(requireContext()).run {
                                // Title and description
                                setTitle(strings.resolve(StringKey.ATTENTION_TITLE))
                                setMessage(strings.resolve(StringKey.DATA_MISSING_PROMPT))

                                // Buttons
                                setPositiveButton(strings.resolve(StringKey.CONTINUE_TITLE)) { _, _ ->
                                    onNext(selectedPosition ?: 0)
                                }
                                // The empty handler only lets the dialog close, leaving the user
                                // on the current page.
                                setNegativeButton(strings.resolve(StringKey.CANCEL_TITLE)) { _, _ ->

                                }

                                show()
                            }
                        }
                        is RestException -> {
                            // A conflict gets its own dialog, where Refresh leaves the wizard
                            // through navigate(null). Every other REST status goes to the shared
                            // error handler.
                            if (error.httpStatus == HttpStatus.CONFLICT) {
                                // Inform the user about this conflict using a dialog
                                AlertDialog.Builder(requireContext(), R.style.Overlay_MaterialComponents_MaterialAlertDialog_AppCompat).create().apply {
                                    // Configure dialog
                                    setTitle(strings.resolve(StringKey.SERVER_DATA_CHANGED_TITLE))
                                    setMessage(strings.resolve(StringKey.SERVER_DATA_CHANGED_DESCRIPTION))

                                    setButton(AlertDialog.BUTTON_NEGATIVE, strings.resolve(StringKey.CANCEL_TITLE)) { dialog, _ ->
                                        dialog.dismiss()
                                    }

                                    setButton(AlertDialog.BUTTON_POSITIVE, strings.resolve(StringKey.REFRESH_TITLE)) { _, _ ->
                                        navigate(null)
                                    }

                                    // Don't dim the content behind the dialog
                                    window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

                                    // Show dialog
                                    show()
                                }
                            } else {
                                errorHandler.value.onError(error, requireActivity())
                            }
                        }
                        else -> {
                            errorHandler.value.onError(error, requireActivity())
                        }
                    }
                }
                // Loading and the other states wait for the outcome.
                else -> Unit
            }
        }

        // Close when loading fails or no steps are left
        observeWith(pages.resourceMediator, viewLifecycleOwner) { _, resource ->
            when (resource) {
                is Resource.Success -> {
                    // A successful load with no steps leaves the wizard right away, without the
                    // exit prompt.
                    if (pages.getStepCount() == 0) {
                        navigate(null)
                    }
                }
                is Resource.Failure -> {
                    // Failure is non-null, so confirmExit goes straight to navigate and
                    // showConfirmation.
                    confirmExit(Result.failure(resource.error))
                }
                // Loading and the other states wait for the outcome.
                else -> Unit
            }
        }

        // Restore selected position
        selectedPosition = savedInstanceState?.getInt("SelectedPosition")

        // Update progress on page update
        pages.stepsLiveData.observe(
            viewLifecycleOwner,
            PagesChangedHandler(
                fragment = this,
                adapter = adapter
            )
        )
    }

    /**
     * Runs on every emission of the step list: it refreshes the adapter and then the labels and
     * counter for the current position.
     */
    private class PagesChangedHandler(
        private val adapter: StepListAdapter,
        private val fragment: PopupWizardFragment
    ) : (MarkerState<*>) -> Unit {

        override fun invoke(state: MarkerState<*>) {
            // Each call registers another AdapterObserver, whose callback is
            // moveToInitialPage(true), the force form that may jump to the first step without a
            // saved value.
            adapter.registerAdapterDataObserver(AdapterObserver(adapter) { fragment.moveToInitialPage(true) })
            adapter.notifyDataSetChanged()
            updateNavigationButtons(fragment)
            updateProgress(fragment, fragment.selectedPosition ?: 0)
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme passed here is the one set by setStyle in onCreate.
        return WizardDialog(this, requireContext(), getTheme())
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        // Inflated without a parent, so layout parameters come from the dialog content rather than
        // a container.
        return PagerBinding.inflate(inflater, null, false)
    }

    //endregion

    //region Navigation

    fun onValidate(isValid: Boolean) {
        (binding as PagerBinding).primaryButton.setType(
            if (isValid) CommonButton.ButtonType.Filled.Positive else CommonButton.ButtonType.Filled.Disabled
        )
    }

    fun navigate(result: Result<Unit>?) {
        // Non-null results go to showConfirmation, null goes to showMessage, and both carry the
        // steps' identifier.
        if (result != null) {
            delegate.showConfirmation(this, pages.identifier, result)
        } else {
            delegate.showMessage(this, pages.identifier)
        }
    }

    /**
     * Priority: the start page, but only while no position is selected, then, when forced, the
     * first step without a saved value, then the current position, then 0. Example: with no start
     * key, force true and saved values on steps 0 and 1 of 4, firstIncomplete is 2 and the pager
     * moves to page 2.
     */
    fun moveToInitialPage(force: Boolean): Boolean {
        // Find the start page if no position is selected yet
        val incomplete = if (selectedPosition == null && startPageKey != null) {
            // An unknown start key gives -1, which takeIf turns into null so the next rule
            // applies.
            pages.indexOfFirst { it.code == startPageKey }.takeIf { it >= 0 }
        } else {
            null
        }

        // Find first incomplete step
        val firstIncomplete = if (incomplete == null && force) {
            // Keeps the index of every step whose saved value is missing and takes the lowest. If
            // all are saved, the result is null.
            pages.mapIndexedNotNull { index, step ->
                if (requireValue(step.input.savedValue) != null) null else index
            }.firstOrNull()
        } else {
            null
        }

        // Select page
        val position = incomplete ?: firstIncomplete ?: selectedPosition ?: 0
        return selectPage(position)
    }

    fun getCurrentPageViewHolder() = run {
        // ViewPager2 hosts its pages in a RecyclerView that is its first child.
        val recyclerView = (binding as PagerBinding).wizardPager[0] as RecyclerView
        val current = recyclerView.findViewHolderForAdapterPosition((binding as PagerBinding).wizardPager.currentItem)
        // Returns null for an unbound position or any other holder type.
        if (current is StepListAdapter.StepViewHolder) {
            current
        } else {
            null
        }
    }

    /** Same as [navigate]: leaves the wizard with [result]. */
    fun finishWizard(result: Result<Unit>?) = navigate(result)

    /** Same as [strings]. */
    fun strings(): Localizer = strings

    /** Same as [selectPage]. */
    fun goToPage(position: Int): Boolean = selectPage(position)

    /** Same as [onNext]: checks the page at [position] and moves on, or submits on the last. */
    fun submitPage(position: Int) = onNext(position)

    /**
     * Compares with selectedPosition rather than the pager's current item, and returns true when a
     * move was requested. selectedPosition itself changes later, in the page callback.
     */
    fun selectPage(position: Int): Boolean {
        return if (position != selectedPosition) {
            (binding as PagerBinding).wizardPager.setCurrentItem(position, true)
            true
        } else {
            false
        }
    }

    fun onNext(position: Int) {
        try {
            // Force validation
            val step = pages.getStepAt(position) ?: return
            val input = step.input
            // An invalid input throws InputValidationException, caught below, so the page stays
            // where it is.
            input.validate()

            // Submit on the last step, otherwise move to the next one
            if (position >= pages.getStepCount() - 1) {
                pages.submitCurrent()
            } else {
                selectPage(position + 1)
            }
        } catch(e: InputValidationException) {
            // A validation failure is only logged here; no dialog is shown.
            errorReporter.value.log { "Steps complete but input is missing: $e" }
        }
    }

    /**
     * Only cancellations (null result) can prompt, and only when some step input has changes and
     * the wizard has steps. Any other case leaves at once.
     */
    open fun confirmExit(result: Result<Unit>?) {
        if (result == null) {
            // Ask for confirmation when a step has progress (only for cancellations)
            val progress = pages.any { it.input.hasChanges() }

            if (progress && pages.getStepCount() != 0) {
                // Dismiss leaves through navigate(null). Stay has no handler, so the sheet just
                // closes and the user stays in the wizard.
                actionSheetPresenter.value.onAction(
                    message = strings.resolve(StringKey.LOSE_PROGRESS_ON_CANCEL_MESSAGE),
                    title = null,
                    actions = listOf(
                        ActionSheetAction(
                            title = strings.resolve(StringKey.DISMISS_TITLE),
                            style = ActionSheetStyle.Destructive,
                            handler = { navigate(result) }
                        )
                    ),
                    cancelAction = ActionSheetAction(
                        title = strings.resolve(StringKey.STAY_HERE_TITLE),
                        style = ActionSheetStyle.Cancel
                    ),
                    fragmentManager = requireActivity().supportFragmentManager
                )
                // Returns so that leaving waits for the user's choice in the action sheet.
                return
            }
        }

        // Navigate back
        navigate(result)
    }

    /**
     * Helpers that take the fragment explicitly, so the page callback, the property observer and
     * PagesChangedHandler can all call them.
     */
    companion object {

        /**
         * Shows a one-based count. Example: position 1 of 4 shows "2/4" and sets the bar to 2 of a
         * maximum of 4.
         */
        fun updateProgress(
            fragment: PopupWizardFragment,
            position: Int
        ) {
            // Set step counter
            (fragment.binding as PagerBinding).titleText.text =
                "${position.inc()}/${fragment.pages.getStepCount()}"

            // Show step progress only for multiple steps
            (fragment.binding as PagerBinding).progressLayout.run {
                // A single step hides the counter and progress bar.
                isVisible = fragment.pages.getStepCount() > 1
            }

            // Set progress
            (fragment.binding as PagerBinding).progressBar.run {
                max = fragment.pages.getStepCount().toDouble()
                setProgress((position.inc()), animate = true, float = false, isQuick = true)
            }
        }

        /**
         * The primary button reads Done when the position, with null counted as 0, is at or past
         * the last index. Example: 3 steps and position 2 gives Done. With 0 steps, 0 >= -1 also
         * gives Done.
         */
        fun updateNavigationButtons(fragment: PopupWizardFragment) {
            (fragment.binding as PagerBinding).run {
                // Back button text
                buttonPrevious.setFormattedText(
                    StringKey.BACK_TITLE,
                    *arrayOf(),
                )

                // Primary button text
                primaryButton.setFormattedText(
                    if ((fragment.selectedPosition ?: 0) >= fragment.pages.getStepCount() - 1)
                        StringKey.DONE_TITLE
                    else
                        StringKey.NEXT_TITLE,
                    *arrayOf()
                )
            }
        }
    }
}

/** The states of the load of the steps. */
private val WizardStepsResource<*, *, *>.resourceMediator: LiveData<out Resource<*>>
    get() = loadState

/** Sets [value], which must be of the data's type, from any thread. */
@Suppress("UNCHECKED_CAST")
private fun androidx.lifecycle.MutableLiveData<*>.postValue(value: Any?) {
    (this as androidx.lifecycle.MutableLiveData<Any?>).postValue(value)
}

/** Logs [message] as information. */
private fun Logger2.log(message: () -> String) = info(message)

/**
 * Maps the library's Conflict status onto a CONFLICT name for the comparison in onViewCreated.
 */
private val HttpStatus.Companion.CONFLICT: HttpStatus get() = Conflict

/** Moves the bar to [progress]; the steps are shown whole, whatever [float]. */
@Suppress("UNUSED_PARAMETER")
private fun com.taldatix.measurementapp.common.view.CommonProgressBar.setProgress(
    progress: Number,
    animate: Boolean,
    float: Boolean,
    isQuick: Boolean,
) = setProgress(progress, animate, isQuick)
