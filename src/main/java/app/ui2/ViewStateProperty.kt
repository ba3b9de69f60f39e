/*
 * Observable option-box type, starting at the given radio value, that makes the box rebuild its
 * views when the type changes.
 */
package app.ui2

import com.taldatix.measurementapp.common.view.CommonOptionBox
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ViewStateProperty(
  defaultValue: CommonOptionBox.Type.Radio,
  private val view: CommonOptionBox
) : ObservableProperty<CommonOptionBox.Type>(defaultValue) {

  override fun afterChange(
    property: KProperty<*>,
    oldValue: CommonOptionBox.Type,
    newValue: CommonOptionBox.Type
  ) {
    // Assigning a type equal to the current one does nothing, so the views are not updated.
    if (oldValue != newValue) {
      view.updateViews()
    }
  }
}
