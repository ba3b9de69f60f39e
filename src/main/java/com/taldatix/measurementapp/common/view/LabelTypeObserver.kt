/*
 * Delegate for the label TextType of a DetailCardView: only a type different from the previous one
 * reaches the label's setType. The initial type is never applied here.
 */
package com.taldatix.measurementapp.common.view

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LabelTypeObserver(initial: CommonText.TextType, private val view: DetailCardView) : ObservableProperty<CommonText.TextType>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: CommonText.TextType, newValue: CommonText.TextType) {
        if (oldValue != newValue) {
            view.binding.labelText.setType(newValue)
        }
    }
}
