package extensions

import android.text.SpannableStringBuilder
import android.widget.TextView
import app.lifecycle.util.appendTextImages as appendTextImagesImpl
import app.lifecycle.util.applyFont as applyFontImpl
import app.resource.FontSpec
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet

/**
 * Appends one entry per pair: the image of its key, [size] high (or as high as the text when
 * null), then the text in [fontStyle].
 */
fun SpannableStringBuilder.appendTextImages(
    styleSheet: StyleSheet,
    textImageList: List<Pair<String, CommonImageKey>>,
    fontStyle: CommonFontKey,
    size: CommonDimensionSize?,
) = appendTextImagesImpl(styleSheet, textImageList, fontStyle, size)

/** Sets the typeface and text size of [font] on this text view, with no extra line spacing. */
fun TextView.applyFont(font: FontSpec) = applyFontImpl(font)
