/*
 * A six-digit verification code entry: a hidden text field holds what the user types, and each
 * text change is sanitized and mirrored into six digit cells, with a full six-digit code reported
 * through Listener.onCodeComplete. Observable delegated properties (autofill, email button
 * visibility, identifier, body key, countdown) re-render their part of the inflated layout
 * whenever they are assigned. The resend footer switches between hidden, active and
 * disabled-with-countdown states depending on countdownSeconds. Strings come from the injected
 * Localizer, or from PreviewLocalizer in edit mode.
 */
package com.taldatix.measurementapp.common.view

import app.ui2.onClick

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonText.TextType
import app.measurement.tasks.StringKey
import com.taldatix.measurementkit.model.common.AppLocalizedString
import app.measurement.tasks.StringKey.OPEN_EMAIL_ACTION_TITLE
import app.measurement.tasks.StringKey.VERIFICATION_BODY
import app.measurement.tasks.StringKey.VERIFICATION_CODE_RESEND_ACTION_COUNTDOWN_TITLE
import app.measurement.tasks.StringKey.VERIFICATION_CODE_RESEND_ACTION_TITLE
import app.measurement.tasks.StringKey.VERIFICATION_CODE_RESEND_TITLE
import app.ui.binding.FormBinding
import app.api2.Localizer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.properties.Delegates.observable
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class CodeVerificationView : FrameLayout, KoinComponent {

    interface Listener {

        fun onCheckMailRequested()

        fun onResendRequested()

        fun onCodeComplete(code: String)

    }

    /**
     * Property initializers, binding included, run after the super call and before this body, so
     * the inflated views and delegates are already usable here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        with(binding) {

            // Initialization code

            hiddenVerificationCodeField.addTextChangedListener(
                object : TextWatcher {

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        // this method is empty
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // this method is empty
                    }

                    override fun afterTextChanged(s: Editable?) {

                        displayCode(s?.toString().orEmpty())

                    }

                }
            )

            with(hiddenVerificationCodeField.text?.toString().orEmpty()) {
                // If the field already holds six characters, the cells are drawn as blanks, so
                // onCodeComplete is not fired during construction; shorter text is shown as is.
                displayCode(if (length == 6) "" else this)
            }

            // Tapping a digit opens the keyboard for the hidden input field
            repeat(6) { index ->
                getCodeFieldAt(index).apply {
                    // Focuses the hidden field and asks the input method to show the keyboard; if
                    // the system service is not an InputMethodManager, the safe cast yields null
                    // and no keyboard is requested.
                    onClick {
                        hiddenVerificationCodeField.requestFocus()
                        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                            ?.showSoftInput(hiddenVerificationCodeField, InputMethodManager.SHOW_IMPLICIT)
                    }
                    // The hidden field's long-click result is returned, so the cell reports the
                    // long press as consumed only when the field handled it.
                    setOnLongClickListener { hiddenVerificationCodeField.performLongClick() }
                }
            }
            buttonCheckMail.setTapListener { listener?.onCheckMailRequested() }
            buttonCheckMail.text = stringRepository.format(OPEN_EMAIL_ACTION_TITLE)

            // The delegate observers fire only on assignment, so the initial footer, countdown,
            // body text, autofill hints and email button state are drawn explicitly here from the
            // property defaults.
            footerText.setFormattedText(VERIFICATION_CODE_RESEND_TITLE, identifier)
            updateResendCountdown()
            updateBodyText()
            updateAutofillHints()

            buttonCheckMail.isVisible = showEmailButton

        }

    }

    ///////////////
    // Delegates //
    ///////////////

    private val stringRepository: Localizer
        by if (isInEditMode) lazy<Localizer> { PreviewLocalizer() } else inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)

    ///////////////
    // Listeners //
    ///////////////

    var listener: Listener? = null

    //////////////
    // Bindings //
    //////////////

    internal val binding = FormBinding.inflate(LayoutInflater.from(context), this, true)

    /////////////////////
    // View Attributes //
    /////////////////////

    var autofillEnabled
            by AutofillEnabledProperty()

    var showEmailButton
            by ShowEmailButtonProperty()

    /**
     * Changing the identifier refreshes both the body text and the resend footer, since both embed
     * it.
     */
    var identifier
            by observable("") { _, _, new -> updateBodyText(); binding.footerText.setFormattedText(VERIFICATION_CODE_RESEND_TITLE, new) }

    var bodyKey
            by BodyKeyProperty(VERIFICATION_BODY)

    /**
     * Maps 0..5 to the six digit cells; any other index throws IllegalStateException, so callers
     * loop with repeat(6).
     */
    private fun getCodeFieldAt(index: Int): CommonText =

        with(binding) {

            when (index) {
                0 -> codeValue1
                1 -> codeValue2
                2 -> codeValue3
                3 -> codeValue4
                4 -> codeValue5
                5 -> codeValue6
                else -> error("Unexpected index encountered: $index")
            }

        }

    /**
     * null hides the resend footer, 0 enables the resend action, and a positive value shows a
     * disabled countdown; negative values are treated as 0.
     */
    var countdownSeconds
            by observable<Int?>(null) { _, _, _ -> updateResendCountdown() }

    ///////////
    // Views //
    ///////////

    var code: String?

        get() {

            with(binding) {

                // Returns the raw field text, unsanitized, so it may hold more than six characters
                // or non-digits.
                return hiddenVerificationCodeField.text?.toString()

            }

        }

        set(value) {

            with(binding) {

                // null is stored as empty text; setText triggers the TextWatcher, so the cells
                // redraw and a six-digit value fires onCodeComplete.
                hiddenVerificationCodeField.setText(value.orEmpty())

            }

        }

    /**
     * A non-null message is shown and marks every cell as Error; null hides it and restores
     * Primary. Any accepted keystroke calls this with null, so typing clears a shown error.
     */
    fun setErrorMessage(errorMessage: String?) {

        val hasError = errorMessage != null

        with(binding) {

            zipText.text = errorMessage
            zipText.isVisible = hasError

            repeat(6) {

                with(getCodeFieldAt(it)) {

                    type =

                        if (hasError) {

                            TextType.Error

                        } else {

                            TextType.Primary

                        }

                }

            }

        }

    }

    private fun updateBodyText() {

        with(binding) {

            titleText.text = stringRepository.format(bodyKey, identifier)

        }

    }

    /**
     * Example: "123" fills cells with 1, 2, 3, _, _, _; "123456" fills all six and calls
     * onCodeComplete("123456"); "12a" is rejected, so the cells keep their previous content and
     * the error stays.
     */
    private fun displayCode(code: String) {

        val sanitizedCode = sanitize(code, overflow = false) ?: return

        setErrorMessage(null)

        repeat(6) {

            with(getCodeFieldAt(it)) {

                text = sanitizedCode.getOrNull(it)?.toString() ?: "_"

            }

        }

        if (sanitizedCode.length == 6) {

            listener?.onCodeComplete(sanitizedCode)

        }

    }

    /**
     * The returned binding is not used by the callers in this class.
     */
    private fun updateResendCountdown(): FormBinding = binding.apply {

        val seconds = countdownSeconds?.coerceAtLeast(0)

        when {

            seconds == null -> {

                // Invisible rather than gone, so the footer keeps its layout space.
                footerText.isInvisible = true
                resendCode.isInvisible = true

            }

            seconds == 0 -> {

                footerText.isVisible = true
                resendCode.isVisible = true

                // The click handler is reassigned on every update, so only the latest state
                // decides what a tap does.
                resendCode.onClick { listener?.onResendRequested() }

                resendCode.type = TextType.Primary
                resendCode.text = stringRepository.format(VERIFICATION_CODE_RESEND_ACTION_TITLE)

            }

            else -> {

                footerText.isVisible = true
                resendCode.isVisible = true

                // Replaces the resend handler with a no-op, so taps during the countdown do
                // nothing.
                resendCode.onClick { }

                resendCode.type = TextType.DisabledButton
                resendCode.text = stringRepository.format(VERIFICATION_CODE_RESEND_ACTION_COUNTDOWN_TITLE, seconds)

            }

        }

    }

    private fun updateAutofillHints () {

        val isAutofillEnabled = autofillEnabled

        // Autofill APIs exist from API 26; on older versions the setting has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            with(binding) {

                if (isAutofillEnabled) {

                    hiddenVerificationCodeField.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                    // Requests SMS one-time-code autofill for the hidden field.
                    hiddenVerificationCodeField.setAutofillHints("smsOTPCode")

                } else {

                    hiddenVerificationCodeField.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
                    // Passing no hints clears any previously set hints.
                    hiddenVerificationCodeField.setAutofillHints()

                }

            }

        }

    }

    /////////////
    // Binding //
    /////////////

    private inner class AutofillEnabledProperty : ObservableProperty<Boolean>(initialValue = false) {

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {

            updateAutofillHints()

        }

    }

    private inner class BodyKeyProperty
    (
        initialValue: AppLocalizedString,

        ) : ObservableProperty<AppLocalizedString>(

        initialValue,

        ) {

        override fun afterChange(property: KProperty<*>, oldValue: AppLocalizedString, newValue: AppLocalizedString) {

            updateBodyText()

        }

    }

    private inner class ShowEmailButtonProperty : ObservableProperty<Boolean>(initialValue = false) {

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {

            with(binding) {

                buttonCheckMail.isVisible = showEmailButton

            }

        }

    }

    /**
     * properties is derived from delegatedProperties, so both must list the same delegated
     * properties in declaration order.
     */
    private companion object {

        /** The delegated properties of this class, in declaration order. */
        @JvmField
        val delegatedProperties: Array<kotlin.reflect.KProperty<Any?>> = arrayOf(
            CodeVerificationView::stringRepository,
            CodeVerificationView::autofillEnabled,
            CodeVerificationView::showEmailButton,
            CodeVerificationView::identifier,
            CodeVerificationView::bodyKey,
            CodeVerificationView::countdownSeconds,
        )

        /** [delegatedProperties] as the `properties` table Java callers read. */
        @JvmField
        val properties: Array<reflection.PropertyRef<Any?>> = reflection.PropertyRef.tableOf(*delegatedProperties)

        /**
         * Trims the input and rejects anything longer than six characters or containing a
         * non-digit; with overflow true it also requires exactly six. Example: null or "  " gives
         * "", " 42 " gives "42", "1234567" gives null.
         */
        fun sanitize(code: String?, overflow: Boolean): String? {

            val sanitizedCode = code.orEmpty().trim()

            return when {

                sanitizedCode.length > 6 -> null

                // Char.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
                sanitizedCode.any { c -> !c.isDigit() } -> null

                overflow && sanitizedCode.length != 6 -> null

                else -> sanitizedCode

            }

        }

    }

}
