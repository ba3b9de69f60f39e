/*
 * Text shown at the toolbar's end, with the font and color keys used to draw it.
 */
package app.callbacks

import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey

data class SettingsToolbarEndText(val text: String, val font: CommonFontKey, val color: CommonColorKey)
