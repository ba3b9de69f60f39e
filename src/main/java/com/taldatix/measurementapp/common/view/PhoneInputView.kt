/*
 * A phone-number entry form that pairs a country flag and name with a formatted number field, a
 * terms link and a continue button, and passes each user action to a single Listener. Assigning
 * countryCode attaches a PhoneNumberTextWatcher to the field and shows the flag. The watcher
 * reports validity into isPhoneNumberValid. The continue button, the keyboard send action and the
 * companion's submitPhoneNumber all read that flag together with the current text. Styles and
 * strings come from Koin, or straight from CommonDependency in the layout editor preview.
 */
package com.taldatix.measurementapp.common.view


import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import app.api2.Localizer
import app.lifecycle.util.countryCodeToFlag
import app.lifecycle.util.linkifyText
import app.measurement.tasks.StringKey
import app.ui.binding.DetailFormBinding
import app.ui2.FileType
import app.ui2.clicked
import app.ui2.showKeyboard
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.PhoneNumberTextWatcher
import dialog.StyleSheet
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.core.text.HtmlCompat
import kotlin.properties.Delegates.observable

internal class PhoneInputView : FrameLayout, KoinComponent {

    /**
     * Callbacks for the host; the view itself only forwards these events and handles none of them.
     */
    interface Listener {

        fun onPhoneNumberSubmitted(phoneNumber: String, valid: Boolean)

        fun onCountryRequested()

        fun onTermsRequested()

        fun onCountryValueRequested()

    }

    /**
     * While this is null, every listener?. call below does nothing, so taps and submits are
     * silently dropped.
     */
    var listener: Listener? = null

    private val binding: DetailFormBinding

    /**
     * In the layout editor preview, Koin is not consulted and the stylesheet comes straight from
     * CommonDependency; at runtime it is fetched from Koin on first access, without
     * synchronization.
     */
    private val styleSheet: StyleSheet by if (isInEditMode) {
        lazy { CommonDependency.STYLESHEET.use(context) }
    } else {
        lazy(LazyThreadSafetyMode.NONE) {
            get<StyleSheet>(CommonDependency.STYLESHEET)
        }
    }

    private val stringRepository: Localizer by if (isInEditMode) {
        lazy { CommonDependency.STRING_REPOSITORY.use() }
    } else {
        lazy(LazyThreadSafetyMode.NONE) {
            get<Localizer>(CommonDependency.STRING_REPOSITORY)
        }
    }

    /** Whether the number typed so far is a valid phone number, as the formatter last reported. */
    internal var isPhoneNumberValid = false


    /**
     * Formats the typed number after the calling code of [countryCode] and reports its validity.
     */
    private val phoneNumberFormatter: PhoneNumberTextWatcher by lazy {
        // The country code is passed as a lambda so the watcher reads the current countryCode each
        // time it formats, not the value at creation.
        PhoneNumberTextWatcher({ countryCode }) { valid -> isPhoneNumberValid = valid }
    }

    /**
     * Runs after every assignment, even a repeated or null one; removing before adding keeps the
     * watcher registered on the field once. Until the first assignment no formatter is attached,
     * so the text stays unformatted and isPhoneNumberValid stays false.
     */
    var countryCode: String? by observable<String?>(null) { _, _, newValue ->
        phoneNumberFormatter.also { watcher ->
            binding.phoneNumberText.also {
                it.removeTextChangedListener(watcher)
                it.addTextChangedListener(watcher)
                watcher.editText = it
            }
            watcher.resume()
        }

        // A null code clears the flag.
        binding.flagField.text = newValue?.countryCodeToFlag()
    }

    var countryName: String? by observable<String?>(null) { _, _, newValue ->
        binding.countryValueLabel.text = newValue
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Must come first, since every later step and both property observers read binding.
        binding = DetailFormBinding.inflate(LayoutInflater.from(context), this, true)

        val input = binding.phoneNumberText
        // Keeps the field's clear control in step with whether it holds any text.
        input.addTextChangedListener(PhoneInputClearWatcher(input))
        input.typeface = styleSheet.typeface(StyleSheet.FontWeightKey.BOLD)
        // Pixel units make the stylesheet size apply as is, with no sp scaling.
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleSheet.textSize(StyleSheet.DimensionKey.L))
        input.backgroundTintList = ColorStateList.valueOf(
            styleSheet.color(
                CommonColorKey.Background
            )
        )

        binding.description.setFormattedText(StringKey.PHONE_DISCLAIMER)
        binding.subtitle.setFormattedText(StringKey.COUNTRY_TITLE)
        binding.termsAndConditions.linkifyText(
            styleSheet = styleSheet,
            text = HtmlCompat.fromHtml(
                stringRepository.format(StringKey.TERMS_PRIVACY_DISCLAIMER),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        ) {
            // Link taps in the HTML disclaimer are reported as a terms request.
            listener?.onTermsRequested()
        }
        binding.button.apply {
            text = stringRepository.format(StringKey.CONTINUE_TITLE)

            // Text and validity are read at tap time, so the latest formatter result is used.
            tapListener = {
                listener?.onPhoneNumberSubmitted(
                    binding.phoneNumberText.text.toString(),
                    isPhoneNumberValid
                )
            }
        }

        input.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Returning true consumes the send action; other actions return false and keep
                // their default handling.
                EditorInfo.IME_ACTION_SEND -> {
                    listener?.onPhoneNumberSubmitted(
                        binding.phoneNumberText.text.toString(),
                        isPhoneNumberValid
                    )
                    true
                }
                else -> {
                    false
                }
            }
        }

        binding.flagField.clicked {
            listener?.onCountryRequested()
        }

        binding.countryValueLabel.clicked {
            listener?.onCountryValueRequested()
        }
    }

    /**
     * The getter returns the field text as shown, including any formatting; the setter goes
     * through the attached watchers like typed input.
     */
    var phoneNumber: String
        get() = binding.phoneNumberText.text.toString()
        set(value) = binding.phoneNumberText.setText(value)

    fun resetInput() {
        // Resumed before the rewrite below, so the rewrite reaches the formatter in its resumed
        // state.
        phoneNumberFormatter.resume()
        binding.phoneNumberText.editableText.also {
            // Writes the current text back so the formatter processes it again
            val current = it.toString()
            it.replace(0, it.length, current, 0, current.length)
        }
        binding.phoneNumberText.showKeyboard(context)
    }

    /**
     * Offers the field's clear control only while it holds text.
     */
    private class PhoneInputClearWatcher(private val text: ExtendedEditText) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // Null and empty both map to FileType.None; for example "" gives None and "5" gives
            // Button.
            val mode = when {
                s == null -> FileType.None
                s.isEmpty() -> FileType.None
                else -> FileType.Button
            }
            text.setClearMode(mode)
        }

    }

    companion object {

        /** The delegated properties of this class, in declaration order. */
        @JvmField
        val delegatedProperties: Array<kotlin.reflect.KProperty<Any?>> = arrayOf(
            PhoneInputView::styleSheet,
            PhoneInputView::stringRepository,
            PhoneInputView::phoneNumberFormatter,
            PhoneInputView::countryCode,
            PhoneInputView::countryName,
        )

        /** [delegatedProperties] as the `properties` table Java callers read. */
        @JvmField
        val properties: Array<reflection.PropertyRef<Any?>> = reflection.PropertyRef.tableOf(*delegatedProperties)
        /** Submits the entered number with its validity, as the continue button does. */
        @Suppress("UNUSED_PARAMETER")
        fun submitPhoneNumber(view: PhoneInputView, button: View) {
            // Sends the same text and validity pair as the continue button and the send action.
            view.listener?.onPhoneNumberSubmitted(view.binding.phoneNumberText.text.toString(), view.isPhoneNumberValid)
        }
    }
}
