/*
 * Property delegate that applies a CommonFontKey to a MeasurementNavigationButton on each
 * assignment, taking typeface and text size from the style sheet's font spec and scaling the
 * outline stroke with that size.
 */
package com.taldatix.measurementapp.common.view

import android.content.res.Resources
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import kotlin.math.roundToInt
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ButtonFontObserver(initial: CommonFontKey, private val button: MeasurementNavigationButton) : ObservableProperty<CommonFontKey>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: CommonFontKey, newValue: CommonFontKey) {
        val fontSpec = button.styleSheet.fontSpec(newValue)
        button.typeface = fontSpec.typeface
        button.textSize = fontSpec.size
        // Stroke width is an eighth of the font size, converted from dp to pixels.
        val displayMetrics = Resources.getSystem().displayMetrics
        // Example: size 16 on a 480 dpi screen gives 480 / 160 * 2 = 6 px. Density comes from
        // system resources, not from the button's context.
        button.strokeWidth = (displayMetrics.densityDpi.toFloat() / 160 * (fontSpec.size / 8f)).roundToInt()
    }
}
