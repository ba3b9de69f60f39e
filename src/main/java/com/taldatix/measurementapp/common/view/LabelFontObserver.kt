/*
 * Delegate for the label font of a DetailCardView: a CommonFontKey that differs from the previous
 * one is passed to the label's setFont. Repeats and the initial key are ignored.
 */
package com.taldatix.measurementapp.common.view

import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LabelFontObserver(initial: CommonFontKey, private val view: DetailCardView) : ObservableProperty<CommonFontKey>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: CommonFontKey, newValue: CommonFontKey) {
        if (oldValue != newValue) {
            view.binding.labelText.setFont(newValue)
        }
    }
}
