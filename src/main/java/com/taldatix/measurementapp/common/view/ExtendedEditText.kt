package com.taldatix.measurementapp.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.addTextChangedListener
import app.ui2.ClearButtonTouchListener
import app.ui2.ClearMode
import app.ui2.FieldChangeObserver
import com.google.android.material.textfield.TextInputEditText

/**
 * A text field that can show a clear button at its end ([clearMode]) and that keeps the cursor
 * out of a leading part of its text ([setMinCursorPosition]), such as a calling code prefix.
 */
@SuppressLint("ClickableViewAccessibility")
class ExtendedEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    /** Every assignment refreshes the clear button. */
    private var clearMode: Any? by FieldChangeObserver(ClearMode.None, this)

    /** The cursor and the selection never start before this position. */
    private var minCursorPosition = 0

    init {
        setOnTouchListener(ClearButtonTouchListener(this))
        addTextChangedListener(afterTextChanged = { refreshAppearance() })
    }

    fun setClearMode(mode: ClearMode) {
        clearMode = mode
    }

    fun setMinCursorPosition(position: Int) {
        minCursorPosition = position
        val length = text?.length ?: 0
        if (selectionStart < position && position <= length) {
            setSelection(position)
        }
    }

    /** Shows the clear button while the mode asks for one and there is text to clear. */
    fun refreshAppearance() {
        val showClear = clearMode == ClearMode.Button && !text.isNullOrEmpty()
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (showClear) androidx.appcompat.R.drawable.abc_ic_clear_material else 0,
            0,
        )
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Also called from the super constructor, while minCursorPosition still holds 0.
        if (minCursorPosition > 0) {
            val length = text?.length ?: 0
            val start = selStart.coerceAtLeast(minCursorPosition).coerceAtMost(length)
            val end = selEnd.coerceAtLeast(start).coerceAtMost(length)
            if (start != selStart || end != selEnd) {
                setSelection(start, end)
                return
            }
        }
        super.onSelectionChanged(selStart, selEnd)
    }
}
