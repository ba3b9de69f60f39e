/*
 * Email entry form built from an inflated EditTextBinding, with an address field, a disclaimer,
 * linked terms text and a continue button, styled from an injected StyleSheet and localized
 * through Localizer. The host sets listener to receive submit and terms taps. Two text watchers
 * run on every edit: one toggles the field's clear button, and emailWatcher recomputes valid
 * against an address pattern. The keyboard Done action submits only while valid, but the continue
 * button submits unconditionally. emailAddress reads and writes the field directly, so writing it
 * also runs both watchers.
 */
package com.taldatix.measurementapp.common.view



import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import app.api2.Localizer
import app.lifecycle.util.linkifyText
import app.measurement.tasks.StringKey
import app.ui.binding.EditTextBinding
import app.ui2.ClearMode
import app.ui2.ViewClickHelper
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EmailInputView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), KoinComponent {

    /**
     * Assigned once in init, before any listener is attached.
     */
    internal val binding: EditTextBinding
    // Layout previews have no Koin context, so they get local instances instead.
    private val stringRepository: Localizer by if (isInEditMode) lazy<Localizer> { Localizer() } else inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    /**
     * Both delegates resolve on first read, which happens inside init, so the Koin definitions
     * must exist before the view is inflated.
     */
    private val styleSheet: StyleSheet by if (isInEditMode) lazy<StyleSheet> { StyleSheet(context) } else inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    /**
     * The JvmName renames the generated setter so it does not clash with the explicit setListener
     * below, which has the same JVM signature.
     */
    @set:JvmName("assignListener")
    var listener: EmailInputListener? = null

    /** Same as setting [listener]. */
    fun setListener(listener: EmailInputListener?) {
        this.listener = listener
    }

    /** Same as setting [emailAddress]. */
    fun setEmailAddress(value: String) {
        emailAddress = value
    }
    /**
     * Property initializers run in declaration order, so this exists before init registers it.
     * valid stays false until the field's first text change.
     */
    internal val emailWatcher = EmailValidationWatcher()
    /**
     * Renamed for the same reason as the listener setter, so it can coexist with
     * setEmailAddress(String).
     */
    @set:JvmName("assignEmailAddress")
    var emailAddress: String
        get() = binding.emailAddressText.text.toString()
        set(value) = binding.emailAddressText.setText(value)


    init {
        binding = EditTextBinding.inflate(LayoutInflater.from(context), this, true)
        binding.arrowButton.drawable.setTint(styleSheet.color(CommonColorKey.TextOnSurface))

        // Shows the clear button only while the field has text; an empty or null edit hides it.
        binding.emailAddressText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {

                val clearMode =
                if (text.isNullOrEmpty())
                    ClearMode.None
                else
                    ClearMode.Button

                binding.emailAddressText.setClearMode(clearMode)

            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        binding.emailAddressText.apply {
            typeface = styleSheet.typeface(StyleSheet.WEIGHT.BOLD)
            // The dimension is applied as raw pixels, so the style sheet value must already be in
            // px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, styleSheet.dimension(StyleSheet.DimensionKey.L))
            hint = stringRepository.format(StringKey.EMAIL_ADDRESS_TITLE)
            backgroundTintList = ColorStateList.valueOf(
                styleSheet.color(CommonColorKey.Background)
            )
        }
        binding.recipientTitle.setFormattedText(StringKey.EMAIL_DISCLAIMER)
        // The localized disclaimer is markup; compact mode turns it into spans that linkifyText
        // can make tappable.
        val safeHtml = Html.fromHtml(
            stringRepository.format(StringKey.TERMS_PRIVACY_DISCLAIMER),
            Html.FROM_HTML_MODE_COMPACT
        )
        // This view never calls onPrivacyClicked; the link callback reports onTermsClicked.
        linkifyText(binding.termsAndConditions, styleSheet, safeHtml) {
            listener?.onTermsClicked()
        }
        binding.continueButton.text = stringRepository.format(StringKey.CONTINUE_TITLE)
        // Submits regardless of emailWatcher.valid, unlike the keyboard Done action below.
        binding.continueButton.tapListener = {
            listener?.onSubmit()
        }

        // Done with a valid address submits and consumes the action. Any other action, or Done
        // with an invalid address such as "a@b", returns false so the system handles it as usual.
        binding.emailAddressText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && emailWatcher.valid) {
                listener?.onSubmit()
                true
            } else {
                false
            }

        }

        // Added last, so valid is refreshed on every edit, including edits made through
        // emailAddress or clearInput.
        binding.emailAddressText.addTextChangedListener(emailWatcher)

    }

    /**
     * Callbacks to the host. Only onSubmit and onTermsClicked are invoked by this view.
     */
    interface EmailInputListener {
        fun onEmailChanged(emailAddress: String, valid: Boolean)
        fun onSubmit()
        fun onTermsClicked()

        /**
         * The privacy link of the disclaimer was tapped; unless overridden it is taken like the
         * terms link, as the disclaimer takes every link.
         */
        fun onPrivacyClicked() = onTermsClicked()
    }

    inner class EmailValidationWatcher : TextWatcher {
        /**
         * Result of the most recent text check, read by the Done action.
         */
        var valid: Boolean = false

        private val pattern =
            """^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\.[A-Za-z]{2,64}$""".toRegex(RegexOption.IGNORE_CASE)

        override fun afterTextChanged(text: Editable?) {
            // EditText passes a non-null Editable here; a null one throws rather than leaving
            // valid stale.
            text ?: throw IllegalArgumentException("Required value was null.")

            valid = pattern.matches(text.toString())
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /** Focuses the address field and opens the keyboard for it. */
    fun requestInputFocus() {
        ViewClickHelper.showKeyboard(binding.emailAddressText, context)
    }

    /**
     * Keeps the typed characters and rewrites them in place, which notifies the text watchers
     * again, then reopens the keyboard on the field.
     */
    fun clearInput() {
        // Replaces the text with a plain copy of itself, which drops any spans.
        val editable = binding.emailAddressText.editableText
        val plainText = editable.toString()
        editable.replace(0, editable.length, plainText, 0, plainText.length)
        ViewClickHelper.showKeyboard(binding.emailAddressText, context)
    }
}
