/*
 * Delegate for the primary-text TextType of a DetailCardView: a changed type is forwarded to
 * setType. Unchanged reassignments and the initial type are skipped.
 */
package com.taldatix.measurementapp.common.view

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PrimaryTypeObserver(initial: CommonText.TextType, private val view: DetailCardView) : ObservableProperty<CommonText.TextType>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: CommonText.TextType, newValue: CommonText.TextType) {
        if (oldValue != newValue) {
            view.binding.primaryText.setType(newValue)
        }
    }
}
