/*
 * Applies a font spec's typeface and size and resets line spacing to plain.
 */
package app.lifecycle.util

import android.widget.TextView
import app.resource.FontSpec

internal fun TextView.applyFont(font: FontSpec) {
    typeface = font.typeface
    textSize = font.size

    setLineSpacing(0f, 1f)
}
