package app.jagger

import android.content.Context
import android.graphics.Typeface
import app.attribution.FontProvider
import app.resource.FontSpec
import com.taldatix.measurementkit.viewmodel.style.CommonFontWeight
import dialog.StyleSheet

/**
 * Fonts of the Jagger brand, on the system sans-serif family. Typefaces are made once per weight
 * and shared by every font of that weight.
 */
class FontSourceFactory(
    context: Context,
) : FontProvider {
    private val regular: Typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    private val medium: Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    private val bold: Typeface = Typeface.create("sans-serif", Typeface.BOLD)

    /** SemiBold has no face of its own in the family and uses the medium one. */
    override fun createFont(weight: CommonFontWeight, size: Float): FontSpec = FontSpec(
        when (weight) {
            CommonFontWeight.Regular -> regular
            CommonFontWeight.SemiBold -> medium
            CommonFontWeight.Bold -> bold
        },
        size,
    )

    override fun loadTypeface(value: StyleSheet.FontWeightKey): Typeface = when (value) {
        StyleSheet.FontWeightKey.REGULAR -> regular
        StyleSheet.FontWeightKey.MEDIUM -> medium
        StyleSheet.FontWeightKey.BOLD -> bold
    }

    /** The text size of the step in sp, on the same scale as the common font sizes (M 16, L 18). */
    override fun getFontScale(value: StyleSheet.DimensionKey): Float = when (value) {
        StyleSheet.DimensionKey.M -> 16f
        StyleSheet.DimensionKey.L -> 18f
    }
}
