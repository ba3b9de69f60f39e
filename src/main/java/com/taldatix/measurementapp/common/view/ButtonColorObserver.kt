/*
 * Property delegate that repaints a MeasurementNavigationButton whenever its ColorStyle is
 * assigned, looking up stroke, text, background tint and ripple colors in the button's style
 * sheet. The constructor's initial style is stored but not painted, since afterChange runs only on
 * assignment, and reassigning the same style repaints anyway.
 */
package com.taldatix.measurementapp.common.view

import android.content.res.ColorStateList
import com.taldatix.measurementkit.viewmodel.style.CommonColorVariant
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ButtonColorObserver(initial: MeasurementNavigationButton.ColorStyle, private val button: MeasurementNavigationButton) : ObservableProperty<MeasurementNavigationButton.ColorStyle>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: MeasurementNavigationButton.ColorStyle, newValue: MeasurementNavigationButton.ColorStyle) {
        button.strokeColor = ColorStateList.valueOf(button.styleSheet.color(newValue.strokeColor()))
        button.setTextColor(button.styleSheet.color(newValue.textColor()))
        button.backgroundTintList = ColorStateList.valueOf(button.styleSheet.color(newValue.backgroundColor()))
        // The ripple takes the Highlighted variant of the fill color, so the pressed state is a
        // shade of the background.
        button.rippleColor =
            ColorStateList.valueOf(button.styleSheet.color(newValue.backgroundColor(), CommonColorVariant.Highlighted))
    }
}
