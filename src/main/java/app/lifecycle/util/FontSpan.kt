package app.lifecycle.util

import android.content.res.Resources
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.DisplayMetrics
import app.resource.FontSpec

/**
 * Custom span for applying custom fonts to the text.
 * This span is used to apply a custom font to a specific text range.
 * Displays the text using the specified [FontSpec] and adjusts the text size based on screen density.
 *
 * @property font The [FontSpec] to be applied to the text.
 */
class FontSpan(val font: FontSpec) : MetricAffectingSpan() {
    fun applyFont(paint: TextPaint) {
        paint.typeface = font.typeface

        val displayMetrics = Resources.getSystem().displayMetrics

        // Size scales by densityDpi / 160 of the system display. For example, 12 at 480 dpi gives
        // 36 px.
        paint.textSize = font.size *
                (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Both the draw and measure paths apply the font, so measured width matches drawn text.
     */
    override fun updateDrawState(ds: TextPaint) = applyFont(ds)

    override fun updateMeasureState(paint: TextPaint) = applyFont(paint)
}
