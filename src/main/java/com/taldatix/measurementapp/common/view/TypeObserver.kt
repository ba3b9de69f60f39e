/*
 * Delegate for CommonInput's style type: each assignment reruns updateColors, so every color is
 * looked up again from the new Type's keys.
 */
package com.taldatix.measurementapp.common.view

import com.taldatix.measurementapp.common.view.CommonInput.Type
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TypeObserver(value: Type.Text, private val input: CommonInput) : ObservableProperty<Type.Text>(value) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: Type.Text,
        newValue: Type.Text,
    ) {
        input.updateColors()
    }
}
