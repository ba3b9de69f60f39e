/*
 * Delegate for the label text of a DetailCardView, starting at null. A changed value is set on the
 * label, which stays visible for any non-null text, including an empty one, and collapses with
 * GONE for null.
 */
package com.taldatix.measurementapp.common.view

import android.view.View
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LabelTextObserver(private val view: DetailCardView) : ObservableProperty<String?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
        if (oldValue != newValue) {
            view.binding.labelText.text = newValue
            view.binding.labelText.visibility = if (newValue != null) View.VISIBLE else View.GONE
        }
    }
}
