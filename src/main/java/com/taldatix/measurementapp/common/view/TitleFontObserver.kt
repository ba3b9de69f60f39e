/*
 * Property delegate for CommonInput's main font key: each assignment, equal or not, reapplies
 * every font through updateFonts, while the starting value triggers nothing.
 */
package com.taldatix.measurementapp.common.view

import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TitleFontObserver(
    value: CommonFontKey,
    private val input: CommonInput,
) : ObservableProperty<CommonFontKey>(value) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: CommonFontKey,
        newValue: CommonFontKey,
    ) {
        input.updateFonts()
    }
}
