/*
 * Models one settings-list row: a typed identifier, a label, an optional start icon and tint, a
 * mutable value, and an end icon that defaults to a forward arrow.
 */
package app.callbacks

import androidx.annotation.DrawableRes
import app.api2.IdentifiedBase
import app.resource.ResolvedStyle
import com.taldatix.measurementapp.R

class SettingsItem<I : SettingsItemIdentifier>(
    identifier: I,
    val label: String,
    val startIcon: ResolvedStyle?,
    val tint: Int?,
    value: Boolean? = null,
    @DrawableRes val endIcon: Int? = R.drawable.ic_arrow_forward
                                                       ) : IdentifiedBase<I>()
{
  @Suppress("UNCHECKED_CAST")
  override val identifier: I = identifier as I

  /**
   * Declared as Any?, so later writes may store values other than the Boolean the constructor
   * takes.
   */
  var value: Any? = value

  override fun toString(): String
  {
    return "SettingsItem(identifier=$identifier, label=$label, startIcon=$startIcon, tint=$tint, value=$value, endIcon=$endIcon)"
  }

}
