/*
 * Observable Boolean, starting false, that on a real change syncs an option box's inner option
 * control, refreshes the box's views and notifies its listener.
 */
package app.ui2

import com.taldatix.measurementapp.common.view.CommonOptionBox
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CheckedProperty(
  private val checkedView: CommonOptionBox
) : ObservableProperty<Boolean>(false) {

  override fun afterChange(
    property: KProperty<*>,
    oldValue: Boolean,
    newValue: Boolean
  ) {
    if (oldValue != newValue) {
      checkedView.binding.option.isChecked = checkedView.isChecked

      checkedView.updateViews()

      // With no listener set, the change is applied silently.
      checkedView.checkedChangedListener?.onChanged(newValue)
    }
  }
}
