/*
 * Appends a row of icon-and-label pairs to a spannable string. Each entry becomes a non-breaking
 * space carrying an image span, then a space, then its label in the given font, with three spaces
 * between entries. Icons are square, sized from an explicit dimension or else from the font size
 * scaled by screen density.
 */
package app.lifecycle.util

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.DisplayMetrics
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet

fun SpannableStringBuilder.appendTextImages(
    styleSheet: StyleSheet,
    textImageList: List<Pair<String, CommonImageKey>>,
    fontStyle: CommonFontKey,
    size: CommonDimensionSize?
) {

    val fontSpec = styleSheet.font(fontStyle)

    // Despite its name this is the icon's side length in pixels; example: font size 16 at 480 dpi
    // gives 480/160*16 = 48 px.
    val density = if (size != null) {
        // Use specified size
        styleSheet.dimensionSize(size).dpToPx()
    } else {
        // Use font size
        val metrics = Resources.getSystem().displayMetrics
        (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * fontSpec.size).toInt()
    }

    textImageList.forEachIndexed { index, pair ->
        val text = pair.first
        val image = pair.second
        val imageStart = length
        append("\u00A0") // <-- non-breakable space 'workaround'
        val imageEnd = length
        val drawable: Drawable = styleSheet.image(
            image
        ).drawable
        // Every icon gets the same square bounds, so all icons in the row match in size.
        drawable.setBounds(0, 0, density, density)

        // ALIGN_BOTTOM puts the icon's bottom on the bottom of the line.
        setSpan(
            ImageSpan(
                drawable,
                DynamicDrawableSpan.ALIGN_BOTTOM
            ), imageStart, imageEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        append(" ")
        val textStart = length
        append(text)
        val textEnd = length
        setSpan(
            FontSpan(fontSpec),
            textStart,
            textEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // No gap follows the last entry; an empty list appends nothing.
        if (index != textImageList.lastIndex) {
            append("   ")
        }
    }
}
