/*
 * Delegate for the primary text of a DetailCardView, initially null. On a change it sets the text
 * and shows the view, or hides it with GONE when the value is null. An empty string still counts
 * as visible.
 */
package com.taldatix.measurementapp.common.view

import android.view.View
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PrimaryTextObserver(private val view: DetailCardView) : ObservableProperty<String?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
        if (oldValue != newValue) {
            view.binding.primaryText.text = newValue
            view.binding.primaryText.visibility = if (newValue != null) View.VISIBLE else View.GONE
        }
    }
}
