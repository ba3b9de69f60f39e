/*
 * Adds lookup of a typeface by weight key and of a scale by dimension key to the font factory.
 */
package app.attribution

import android.graphics.Typeface
import app.resource.FontFactory
import dialog.StyleSheet

interface FontProvider : FontFactory {
    fun loadTypeface(value: StyleSheet.FontWeightKey): Typeface
    fun getFontScale(value: StyleSheet.DimensionKey): Float
}
