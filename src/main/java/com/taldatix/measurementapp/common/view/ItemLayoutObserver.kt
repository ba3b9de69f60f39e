/*
 * Delegate that calls the item's updateLayout after every Layout assignment, even when the new
 * layout equals the old one. The constructor's initial layout triggers no call.
 */
package com.taldatix.measurementapp.common.view

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ItemLayoutObserver(initial: MeasurementDetailItem.Layout, private val item: MeasurementDetailItem) : ObservableProperty<MeasurementDetailItem.Layout>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: MeasurementDetailItem.Layout, newValue: MeasurementDetailItem.Layout) {
        item.updateLayout()

    }
}
