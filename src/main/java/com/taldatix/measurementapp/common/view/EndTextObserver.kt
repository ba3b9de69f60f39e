/*
 * Delegate for the end text of a DetailCardView, starting at null. A changed non-null value is
 * shown and made visible, null hides it with GONE, and an empty string stays visible.
 */
package com.taldatix.measurementapp.common.view

import android.view.View
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class EndTextObserver(private val view: DetailCardView) : ObservableProperty<String?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
        if (oldValue != newValue) {
            view.binding.endText.text = newValue
            view.binding.endText.visibility = if (newValue != null) View.VISIBLE else View.GONE
        }
    }
}
