/*
 * Observable font key for an option box that asks the box to recompute its text color when the key
 * changes.
 */
package app.ui2

import com.taldatix.measurementapp.common.view.CommonOptionBox
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FontKeyProperty(
  fontKey: CommonFontKey,
  private val view: CommonOptionBox
) : ObservableProperty<CommonFontKey>(fontKey) {

  override fun afterChange(
    property: KProperty<*>,
    oldValue: CommonFontKey,
    newValue: CommonFontKey
  ) {
    // Assigning the key that is already set does nothing, so the text color is not recomputed.
    if (oldValue != newValue) {
      view.updateTextColor()
    }
  }
}
