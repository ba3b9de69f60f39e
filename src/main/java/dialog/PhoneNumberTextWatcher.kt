package dialog

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import com.taldatix.measurementapp.common.view.ExtendedEditText
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import kotlin.properties.Delegates

/**
 * A TextWatcher implementation that can be attached to an [ExtendedEditText] widget
 * to automatically format the entered text as an international phone number,
 * prefixed with the calling code of the current region (US "+1" etc.)
 */
class PhoneNumberTextWatcher(
    private val countryCodeLocalizer: () -> String?,
    private val onValidChanged: (Boolean) -> Unit
) : TextWatcher {
    private val phoneNumberUtil = PhoneNumberUtil.getInstance()
    private val phoneNumberFormat = PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
    private var isReformatting = false
    var editText: ExtendedEditText? = null

    /**
     * Observable fires on every assignment, even when the value is unchanged, so onValidChanged
     * runs after each edit.
     */
    private var isValid by Delegates.observable(false) { _, _, newValue -> onValidChanged(newValue) }

    // Calling code of the current region, e.g. "+1"; "+0" when the region is missing or unknown.
    private val regionPrefix: String
        get() = "+${phoneNumberUtil.getCountryCodeForRegion(countryCodeLocalizer() ?: "")}"

    init {
        // Observable does not fire for its initial value, so the starting invalid state is
        // reported here.
        onValidChanged.invoke(false)
    }

    //region Activity Lifecycle

    fun resume() {
        // Throws when no edit text is set.
        editText?.let {
            if (!it.text.toString().startsWith(regionPrefix)) {
                it.setText(regionPrefix)
            }
            // Keeps the cursor out of the prefix so it cannot be edited in place.
            it.setMinCursorPosition(regionPrefix.length)
        } ?: throw IllegalStateException("Resume called without installing")
    }

    //region TextWatcher

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        // No-op
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // No-op
    }

    override fun afterTextChanged(editable: Editable?) {
        if (isReformatting) {
            // The text watcher can be triggered because of its actions. Don't recursively re-enter.
            return
        }
        requireNotNull(editable)

        var inputText = editable.toString()
        // With prefix "+1": "+" (prefix partly deleted) becomes "+1", and "555" becomes "+1555".
        inputText = if (!inputText.startsWith(regionPrefix)) {
            if (regionPrefix.startsWith(inputText)) {
                regionPrefix
            } else {
                regionPrefix + inputText
            }
        } else {
            // "+1 +1 555" keeps "+1 555", and "+1 +44 20" resets to "+1".
            val subNumber: String = inputText.substring(regionPrefix.length).trim()
            if (subNumber.startsWith(regionPrefix)) {
                subNumber
            } else if (subNumber.startsWith("+")) {
                regionPrefix
            } else {
                inputText
            }
        }
        val formattedNumber: String? = try {
            val parsed: Phonenumber.PhoneNumber = phoneNumberUtil.parse(inputText, regionPrefix)
            if (phoneNumberUtil.isValidNumber(parsed)) {
                phoneNumberUtil.format(parsed, phoneNumberFormat)
            } else {
                null
            }
        } catch (ignored: NumberParseException) {
            null
        }

        // Observable invocation
        isValid = formattedNumber != null
        // Unparsable or invalid input is kept as typed so the user can keep entering digits.
        val finalNumber = formattedNumber ?: inputText

        // Replacing the text calls afterTextChanged again before replace returns.
        isReformatting = true // Don't re-enter this handler due to our edits.
        // Replace all text with the new phone number.
        editable.replace(0, editable.length, finalNumber, 0, finalNumber.length)
        // Puts the cursor at the end, since the whole text was replaced.
        Selection.setSelection(editable, finalNumber.length)
        isReformatting = false
    }
}
