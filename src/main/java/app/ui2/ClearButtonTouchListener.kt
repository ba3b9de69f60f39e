package app.ui2

import android.view.MotionEvent
import android.view.View
import com.taldatix.measurementapp.common.view.ExtendedEditText

class ClearButtonTouchListener(private val editText: ExtendedEditText) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                val eet = v as ExtendedEditText
                val isRtl = eet.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
                val drawableWidth = if (isRtl) {
                    0
                } else {
                    eet.width
                }

                // the clear button sits at the end edge, which is the left one in RTL layouts
                val onClearButton = if (isRtl) {
                    event.x <= drawableWidth + eet.compoundPaddingEnd
                } else {
                    event.x >= drawableWidth - eet.compoundPaddingEnd
                }

                if (onClearButton) {
                    // Returning true consumes the touch, so no click follows the clearing.
                    editText.text?.clear()
                    return true
                }
            }
        }

        // A release outside the clear button calls performClick and returns its result as the
        // handled flag; down and move events are left to the view.
        return if (event.action == MotionEvent.ACTION_UP) editText.performClick() else false
    }
}
