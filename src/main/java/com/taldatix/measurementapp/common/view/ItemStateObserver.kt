/*
 * Delegate that calls the item's updateState after every State assignment, including reassigning
 * the current state. Construction with the initial state triggers no call.
 */
package com.taldatix.measurementapp.common.view

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ItemStateObserver(initial: MeasurementDetailItem.State, private val item: MeasurementDetailItem) : ObservableProperty<MeasurementDetailItem.State>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: MeasurementDetailItem.State, newValue: MeasurementDetailItem.State) {
        item.updateState()
    }
}
