package com.taldatix.measurementapp.common.view.maskedEditText

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

/**
 * A text field that formats what is typed after a mask: each [PLACEHOLDER] in the mask takes the
 * next typed digit or letter, and every other mask character is inserted as it stands. With an
 * empty mask the text is left as typed.
 */
class MaskedEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    private var mask: String = ""

    private var isFormatting = false

    private val formatter = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(editable: Editable?) {
            if (isFormatting || editable == null || mask.isEmpty()) return
            val formatted = applyMask(editable.toString())
            if (formatted != editable.toString()) {
                isFormatting = true
                editable.replace(0, editable.length, formatted)
                isFormatting = false
            }
        }
    }

    init {
        addTextChangedListener(formatter)
    }

    /** Sets the mask and reformats the current text with it. */
    fun setMask(mask: String) {
        this.mask = mask
        text?.let { formatter.afterTextChanged(it) }
    }

    /** The typed characters without the ones the mask adds. */
    val rawText: String
        get() = (text?.toString() ?: "").filter { it.isLetterOrDigit() }

    private fun applyMask(input: String): String {
        val typed = input.filter { it.isLetterOrDigit() }
        if (typed.isEmpty()) return ""
        val result = StringBuilder()
        var next = 0
        for (maskChar in mask) {
            if (next >= typed.length) break
            if (maskChar == PLACEHOLDER) {
                result.append(typed[next++])
            } else {
                result.append(maskChar)
            }
        }
        return result.toString()
    }

    companion object {
        const val PLACEHOLDER = '#'
    }
}
