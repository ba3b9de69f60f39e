/*
 * Shows a dialog after a survey ends: it reports success with any rewards, or the error, and
 * collects a rating, a category and status chips as feedback. The navigation arguments decide
 * whether the native or the web survey view model is used. Both view models live in the activity's
 * store, so the fragment works on the same instance the survey screen used. onViewCreated fills
 * the texts and hands every user choice to that view model through select and multiSelect. It also
 * observes the view model's data, and updateSubmitButton recomputes the button state after each
 * change.
 */
package com.taldatix.measurementapp.feedback

import android.app.Dialog
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.prompt.BlurredBindingFragment
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementkit.model.gamification.SurveyFeedbackStatus
import com.taldatix.measurementkit.model.gamification.SurveyStatus
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import app.ui.binding.FilterFormBinding
import extensions.appendTextImages
import extensions.applyFont
import extensions.displayMetrics
import extensions.screenDensity
import app.api2.Localizer
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.measurement.tasks.StringKey
import app.survey.NativeSurveyViewModel
import survey.SurveyViewModel
import app.survey.WebSurveyViewModel
import surveyfeedback.SurveyFeedbackDialog
import app.survey3.SurveyFeedbackFragmentArgs
import surveyfeedback.SurveyFeedbackViewModel
import dialog.LifecycleBinder as LoadingDialog
import dialog.MessageListener as MessagePresenter
import dialog.StyleSheet
import util.currentValue
import util.localizedErrorMessage
import util.observeWith
import kotlin.math.roundToInt
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.typeOf
import action.ActionCallbacks
import app.location.SwitchLambda
import app.survey.multiSelect
import app.survey.select
import util.observeResultWith
import app.resource.Resource

/**
 * Runs as a dialog fragment: onCreateDialog supplies SurveyFeedbackDialog and createBinding
 * inflates the form, so binding is ready only after the view is created.
 */
class SurveyFeedbackFragment : BlurredBindingFragment<ActionCallbacks, FilterFormBinding>(ActionCallbacks::class) {

    val stylesheet: StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    val stringRepository: Localizer by inject(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    private val messagePresenter: MessagePresenter by inject(CommonDependency.MESSAGE_PRESENTER, LazyThreadSafetyMode.NONE)

    /**
     * The run block executes when the fragment is constructed, but it only builds a ViewModelLazy.
     * requireActivity is called inside lambdas, so the view model itself is created on first
     * access, once an activity is attached.
     */
    val nativeSurveyViewModel: NativeSurveyViewModel by run {
        val dependency = CommonDependency.NATIVE_SURVEY_VIEW_MODEL
        // View models whose constructor starts with a SavedStateHandle get the state-aware factory
        val takesSavedState = NativeSurveyViewModel::class.constructors
            .mapNotNull { it.parameters.firstOrNull() }
            .any { it.type.isSubtypeOf(typeOf<SavedStateHandle>()) }
        val factoryProducer: () -> ViewModelProvider.Factory = if (takesSavedState) {
            val createFactory = {
                val activity = requireActivity() as? AppCompatActivity
                    ?: throw IllegalStateException("Expected activity to be set and be an instance of AppCompatActivity")
                zb.b_2.a(Nb.a_2.a(), activity, dependency.type, dependency, null, null)
            }
            // Each call of the producer builds a fresh factory from the current activity, and that
            // activity must be an AppCompatActivity or the call throws.
            val producer: () -> ViewModelProvider.Factory = { ResolvedViewModelFactory(createFactory()) }
            producer
        } else {
            val createFactory = {
                val activity = requireActivity() as? AppCompatActivity
                    ?: throw IllegalStateException("Expected activity to be set and be an instance of AppCompatActivity")
                zb.a_2.a(Nb.a_2.a(), activity, dependency.type, dependency, null)
            }
            val producer: () -> ViewModelProvider.Factory = { ResolvedViewModelFactory(createFactory()) }
            producer
        }
        // The store and creation extras come from the activity, not the fragment, so the instance
        // outlives this dialog and is shared with other screens of the same activity.
        ViewModelLazy(
            NativeSurveyViewModel::class,
            { requireActivity().viewModelStore },
            factoryProducer,
            { requireActivity().defaultViewModelCreationExtras }
        )
    }

    val webSurveyViewModel: WebSurveyViewModel by run {
        val dependency = CommonDependency.WEB_SURVEY_VIEW_MODEL
        // View models whose constructor starts with a SavedStateHandle get the state-aware factory
        val takesSavedState = WebSurveyViewModel::class.constructors
            .mapNotNull { it.parameters.firstOrNull() }
            .any { it.type.isSubtypeOf(typeOf<SavedStateHandle>()) }
        val factoryProducer: () -> ViewModelProvider.Factory = if (takesSavedState) {
            val createFactory = {
                val activity = requireActivity() as? AppCompatActivity
                    ?: throw IllegalStateException("Expected activity to be set and be an instance of AppCompatActivity")
                zb.b_2.a(Nb.a_2.a(), activity, dependency.type, dependency, null, null)
            }
            val producer: () -> ViewModelProvider.Factory = { ResolvedViewModelFactory(createFactory()) }
            producer
        } else {
            val createFactory = {
                val activity = requireActivity() as? AppCompatActivity
                    ?: throw IllegalStateException("Expected activity to be set and be an instance of AppCompatActivity")
                zb.a_2.a(Nb.a_2.a(), activity, dependency.type, dependency, null)
            }
            val producer: () -> ViewModelProvider.Factory = { ResolvedViewModelFactory(createFactory()) }
            producer
        }
        ViewModelLazy(
            WebSurveyViewModel::class,
            { requireActivity().viewModelStore },
            factoryProducer,
            { requireActivity().defaultViewModelCreationExtras }
        )
    }

    /**
     * Only the chosen view model is ever created, because the other delegate is never read. The
     * navigation arguments must be readable at first access.
     */
    val surveyViewModel: SurveyViewModel<*> by lazy { if (surveyState.isNative) nativeSurveyViewModel else webSurveyViewModel }
    private val loadingDialog: LoadingDialog by inject(CommonDependency.LOADING_DIALOG, LazyThreadSafetyMode.NONE) { parametersOf(this) }
    /**
     * navArgs reads the fragment arguments on first use and throws if they are missing.
     */
    val surveyState: SurveyFeedbackFragmentArgs by navArgs()

    override fun onResume() {
        super.onResume()
        // requireDialog throws when the fragment is not shown as a dialog.
        val window = requireDialog().window ?: throw IllegalStateException("No window present")
        // ADJUST_NOTHING keeps the keyboard from resizing or panning the card, and STATE_HIDDEN
        // keeps it closed when the dialog comes up.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The getter looks up and casts the picker's edit text on each call, so it is read once
        // here and the lambdas below reuse the local.
        val categoryAutoCompleteText = categoryAutoCompleteText
        // An empty adapter sits in place until the first category list arrives.
        categoryAutoCompleteText.setAdapter(ArrayAdapter(binding.root.context, android.R.layout.simple_list_item_1, arrayOf<String>()))

        with(binding) {
            // Sets the starting button state before any observer has fired.
            updateSubmitButton()

            val rewards = surveyState.rewards
            val status = surveyState.status
            val error = surveyState.error
            val isSuccess = status.isSuccess
            if (isSuccess) {
                // A success with no rewards shows only the unknown-reward title. Otherwise the
                // known-reward title is followed by a blank line, then one text-and-image entry
                // per reward, then a trailing newline.
                footerText.text = if (rewards.isEmpty()) stringRepository.format(StringKey.SURVEY_FEEDBACK_UNKNOWN_REWARD_TITLE) else SpannableStringBuilder().apply {
                    append(stringRepository.format(StringKey.SURVEY_FEEDBACK_KNOWN_REWARD_TITLE))
                    append("\n\n")
                    appendTextImages(stylesheet, rewards.map { it.description to it.image }, CommonFontKey.HeaderExtraLarge, CommonDimensionSize.S)
                    append("\n")
                }
                icon.setImageDrawable(stylesheet.resolveDefaultStyle(CommonImageKey.SurveySuccess).drawable)
            } else {
                footerText.text = localizedErrorMessage(stringRepository, error)
                icon.setImageDrawable(stylesheet.resolveDefaultStyle(CommonImageKey.SurveyFailed).drawable)
            }

            firstText.format(StringKey.SURVEY_FEEDBACK_RATING_QUESTION)
            categoryTitle.format(StringKey.SURVEY_FEEDBACK_CATEGORY_QUESTION)
            categoryPickerText.hint = stringRepository.format(StringKey.SURVEY_FEEDBACK_CATEGORY_PLACEHOLDER)
            thirdText.format(StringKey.SURVEY_FEEDBACK_STATUSES_QUESTION)

            submitButton.format(StringKey.SUBMIT_TITLE)
            // toInt truncates, so a half-star rating of 3.5 is sent as 3.
            ratingBar.setOnRatingBarChangeListener { _, rating, _ -> surveyViewModel.select(rating.toInt()) }

            cardView.setCardBackgroundColor(ColorStateList.valueOf(stylesheet.resolveNormalColor(CommonColorKey.CardBackground)))
            scrollView.setBackgroundColor(stylesheet.resolveNormalColor(CommonColorKey.CardBackground))

            // Each emission replaces the adapter. Null data gives an empty list rather than an
            // error.
            surveyViewModel.categories.observe(viewLifecycleOwner) { categories ->
                categoryAutoCompleteText.setAdapter(ArrayAdapter(binding.root.context, android.R.layout.simple_list_item_1, categories.data.orEmpty().map { it.title }.toTypedArray()))
            }
            // The adapter lists the categories in the order of the latest emission, so a position
            // picks from that list.
            categoryAutoCompleteText.setOnItemClickListener { _, _, position, _ ->
                surveyViewModel.select(surveyViewModel.categories.value?.data?.getOrNull(position))
                updateSubmitButton()
            }
            // The loading dialog follows the submit request's state. The callback passed to
            // observeResultWith then calls closeFeedback.
            loadingDialog.bind(surveyViewModel.submitFeedback)
            surveyViewModel.submitFeedback.observeResultWith(viewLifecycleOwner) { closeFeedback() }
            // A failed send is told to the user; the screen stays open, so the feedback can be sent
            // again or skipped.
            surveyViewModel.submitFeedback.observe(viewLifecycleOwner) { resource ->
                if (resource is Resource.Failure) {
                    messagePresenter.show(stringRepository.format(StringKey.ERROR_VIEW_DEFAULT_DESCRIPTION), requireActivity())
                }
            }
            // The button hands the tap to SwitchLambda with this fragment, so the fragment is the
            // context for submitting.
            submitButton.setTapListener { SwitchLambda(8, this@SurveyFeedbackFragment).invoke(null) }
            // The button depends on both values, so a change to either one triggers a recompute.
            surveyViewModel.feedbackStatuses.observeWith(viewLifecycleOwner) { updateSubmitButton() }
            surveyViewModel.progressPercent.observeWith(viewLifecycleOwner) { updateSubmitButton() }

            val font = stylesheet.typeface(StyleSheet.FontWeightKey.MEDIUM)
            categoryPicker.typeface = font
            categoryPickerText.applyFont(stylesheet.resolveFont(CommonFontKey.BodyMedium))

            val selectedCategory = surveyState
            // The name notwithstanding, this is the navigation arguments object. Native surveys
            // get only the statuses flagged isApplicableForNative, while web surveys get every
            // entry.
            val statusesToInflate = if (selectedCategory != null && selectedCategory.isNative) SurveyFeedbackStatus.entries.filter { it.isApplicableForNative } else SurveyFeedbackStatus.entries
            // One checkable chip is created per status and added in the order of the entries.
            statusesToInflate.forEach { status ->
                Chip(requireContext(), null).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    text = status.localizedName(stringRepository)
                    id = View.generateViewId()
                    isCheckable = true
                    checkedIcon = null
                    // ColorStateList takes the first matching state set. The empty set matches
                    // every state, so the checked entry must come first or the selected colour
                    // would never show.
                    chipBackgroundColor = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(stylesheet.color(CommonColorKey.OptionBackgroundSelected), stylesheet.color(CommonColorKey.OptionBackground)))
                    chipStrokeColor = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(stylesheet.color(CommonColorKey.OptionBorderSelected), stylesheet.color(CommonColorKey.OptionBorder)))
                    val systemMetrics = Resources.getSystem().displayMetrics
                    // Dividing the density by 160 gives pixels per dp, so the stroke is 1dp: at
                    // 480 dpi that is 3 px. System resources are used here, not the app's.
                    chipStrokeWidth = systemMetrics.densityDpi.toFloat() / 160 * 1f
                    textSize = stylesheet.resolveDimensionSize(CommonDimensionSize.XS).toFloat()
                    setTextColor(stylesheet.color(CommonColorKey.OptionText))
                    // The status stored in the tag is what the checked-change listener reads back.
                    tag = status
                    applyFont(stylesheet.resolveFont(CommonFontKey.LabelLarge))
                    // Checking a chip adds its status and unchecking removes it. A tag that is not
                    // a SurveyFeedbackStatus changes nothing, yet the button is still refreshed.
                    setOnCheckedChangeListener { compoundButton, isCheck ->
                        if (compoundButton.tag is SurveyFeedbackStatus && isCheck) {
                            surveyViewModel.multiSelect(compoundButton.tag as SurveyFeedbackStatus)
                        } else if (compoundButton.tag is SurveyFeedbackStatus && !isCheck) {
                            surveyViewModel.multiSelect(compoundButton.tag as SurveyFeedbackStatus, remove = true)
                        }
                        updateSubmitButton()
                    }
                    chipGroup.addView(this)
                }
            }

            // Converts the screen height to dp. For example, 2340 px at density 3.0 is 780 dp,
            // which is above 700, so the icon is shown. On 1920 px at 3.0 the height is 640 dp and
            // the icon is hidden.
            val heightDp = (displayMetrics.heightPixels / screenDensity).roundToInt()
            val isIconVisible = heightDp > 700
            icon.visibility = if (isIconVisible) View.VISIBLE else View.GONE

            // The category question and picker appear only while a category can still be sent.
            val isCategorySubmitBoxVisible = isSubmittable
            categoryTitle.visibility = if (isCategorySubmitBoxVisible) View.VISIBLE else View.GONE
            categoryPicker.visibility = if (isCategorySubmitBoxVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = SurveyFeedbackDialog(this, requireContext(), theme)

    override fun createBinding(inflater: LayoutInflater) = FilterFormBinding.inflate(inflater)

    /**
     * True only when the category is not finalized and the status is Completed or Pending. A
     * Completed survey with an open category gives true, and any finalized one gives false.
     */
    val isSubmittable: Boolean get() = !surveyState.isCategoryFinalized && (surveyState.status in setOf(SurveyStatus.Completed, SurveyStatus.Pending))

    /**
     * Throws when the picker's edit text is absent or of another type, so the layout must hold a
     * MaterialAutoCompleteTextView there.
     */
    val categoryAutoCompleteText: MaterialAutoCompleteTextView
        get() = binding.categoryPicker.editText as? MaterialAutoCompleteTextView
            ?: throw IllegalStateException("AutoCompleteTextView is not present")

    fun updateSubmitButton() {
        with(binding) {
            // The statuses must have a non-null current value. The progress value is also
            // required, but only while the category section is submittable. For example, statuses
            // set, submittable and progress null gives a disabled button. The same input with
            // isSubmittable false gives an enabled one.
            val canSubmit = surveyViewModel.feedbackStatuses.currentValue != null && (!isSubmittable || surveyViewModel.progressPercent.currentValue != null)
            // The style and isEnabled are set together, so the button never looks enabled while
            // ignoring taps.
            val buttonType = if (canSubmit) CommonButton.ButtonType.Filled.Positive.instance else CommonButton.ButtonType.Filled.Disabled.instance
            submitButton.setType(buttonType)
            submitButton.isEnabled = canSubmit
        }
    }
}
