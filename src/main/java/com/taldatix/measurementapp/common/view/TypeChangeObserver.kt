/*
 * Delegate for CommonOption.type that calls updateVisuals with the new value after every
 * assignment, even when the value is unchanged.
 */
package com.taldatix.measurementapp.common.view

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class TypeChangeObserver(
    initialValue: CommonOption.Type,
    private val option: CommonOption
) : ObservableProperty<CommonOption.Type>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: CommonOption.Type, newValue: CommonOption.Type) {
        option.updateVisuals(type = newValue)
    }
}
