/*
 * Observable nullable title, starting null, that copies the option box's text into its title view
 * whenever the value changes.
 */
package app.ui2

import com.taldatix.measurementapp.common.view.CommonOptionBox
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TextProperty(private val view: CommonOptionBox) : ObservableProperty<String?>(null) {

  override fun afterChange(
    property: KProperty<*>,
    oldValue: String?,
    newValue: String?
  ) {
    if (oldValue != newValue) {
      view.binding.titleText.text = view.text
    }
  }
}
