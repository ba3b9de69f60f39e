package app.theme.palette

import android.graphics.Color
import app.attribution.FontProvider
import app.resource.FontSpec
import app.resource.ImageState
import app.resource.ResolvedStyle
import app.resource.ResourceDescriptor
import app.resource.ResourceFactory
import kotlin.math.roundToInt
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonColorVariant
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.taldatix.measurementkit.viewmodel.style.CommonFontSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontWeight

/**
 * Default implementation of [StyleResolver].
 *
 * Resolves colors, fonts, dimensions, and styles using palette resolvers and repositories.
 *
 * @property imageRepository Repository for image and style creation
 * @property fontRepository Repository for font creation
 * @property paletteResolver Resolver for mapping semantic keys to palette colors
 * @property defaultDarkModeSelector Provider for dark/light mode selection
 */
class DefaultStyleResolver(
    private val imageRepository: ResourceFactory,
    private val fontRepository: FontProvider,
    private val paletteResolver: PaletteResolver<*, *>,
    private val defaultDarkModeSelector: () -> Boolean
) : StyleResolver {
    
    /**
     * Resolves a color for the given palette color key and appearance variant.
     *
     * @param key The color key
     * @param variant The appearance variant (normal, highlighted)
     * @return ARGB int color value
     */
    override fun resolveColor(key: CommonColorKey, variant: CommonColorVariant): Int {
        return resolveColorForMode(key, variant, isDarkMode())
    }
    /**
     * Returns true if dark mode is currently active.
     *
     * @return True if dark mode is active
     */
    override fun isDarkMode(): Boolean {
        // The selector is called on every color lookup, so any change in mode takes effect on the
        // next call.
        return defaultDarkModeSelector()
    }
    
    /**
     * Resolves a font for the given font key.
     *
     * @param key The font key
     * @return FontSpec instance
     */
    override fun resolveFont(key: CommonFontKey): FontSpec {
        // Map font key to weight and size
        val (weight, size) = when (key) {
            // The when is exhaustive, so adding a key will not compile until it is mapped here. A
            // body font is one size below the header of the same name (BodyLarge is M, HeaderLarge
            // is L), and labels sit one size below titles.
            CommonFontKey.HeaderExtraExtraLarge -> CommonFontWeight.Bold to CommonFontSize.XXL
            CommonFontKey.HeaderExtraLarge -> CommonFontWeight.Bold to CommonFontSize.XL
            CommonFontKey.HeaderLarge -> CommonFontWeight.Bold to CommonFontSize.L
            CommonFontKey.HeaderMedium -> CommonFontWeight.Bold to CommonFontSize.M
            CommonFontKey.HeaderSmall -> CommonFontWeight.Bold to CommonFontSize.S
            CommonFontKey.HeaderExtraSmall -> CommonFontWeight.Bold to CommonFontSize.XS
            CommonFontKey.HeaderExtraExtraSmall -> CommonFontWeight.Bold to CommonFontSize.XXS
            CommonFontKey.BodyExtraLarge -> CommonFontWeight.Regular to CommonFontSize.L
            CommonFontKey.BodyLarge -> CommonFontWeight.Regular to CommonFontSize.M
            CommonFontKey.BodyMedium -> CommonFontWeight.Regular to CommonFontSize.S
            CommonFontKey.BodySmall -> CommonFontWeight.Regular to CommonFontSize.XS
            CommonFontKey.TitleLarge -> CommonFontWeight.SemiBold to CommonFontSize.L
            CommonFontKey.TitleMedium -> CommonFontWeight.SemiBold to CommonFontSize.M
            CommonFontKey.TitleSmall -> CommonFontWeight.SemiBold to CommonFontSize.S
            CommonFontKey.LabelLarge -> CommonFontWeight.SemiBold to CommonFontSize.S
            CommonFontKey.LabelMedium -> CommonFontWeight.SemiBold to CommonFontSize.XS
            CommonFontKey.LabelSmall -> CommonFontWeight.SemiBold to CommonFontSize.XXS
            CommonFontKey.ButtonLarge -> CommonFontWeight.Bold to CommonFontSize.M
            CommonFontKey.Button -> CommonFontWeight.Bold to CommonFontSize.S
        }
        
        // Map font size enum to a numeric font size
        val pixelSize = when (size) {
            // No key above maps to XXXL, but the branch keeps this when exhaustive. Sizes grow by
            // 2 from XS (12) to XXXL (24), with XXS at 11.
            CommonFontSize.XXS -> 11f
            CommonFontSize.XS -> 12f
            CommonFontSize.S -> 14f
            CommonFontSize.M -> 16f
            CommonFontSize.L -> 18f
            CommonFontSize.XL -> 20f
            CommonFontSize.XXL -> 22f
            CommonFontSize.XXXL -> 24f
        }
        
        // The numeric size is passed to createFont unchanged, with no conversion here.
        return fontRepository.createFont(weight, pixelSize)
    }
    /**
     * Resolves the default style for the given resource descriptor.
     *
     * @param key The resource descriptor
     * @return ResolvedStyle instance
     */
    override fun resolveDefaultStyle(key: ResourceDescriptor): ResolvedStyle {
        // Normal is the state used when the caller gives none.
        return resolveStyle(key, ImageState.Normal)
    }
    /**
     * Resolves a normal color for the given palette color key.
     *
     * @param key The color key
     * @return ARGB int color value
     */
    override fun resolveNormalColor(key: CommonColorKey): Int {
        return resolveColorForMode(key, CommonColorVariant.Normal, isDarkMode())
    }

    /**
     * Resolves a dimension for the given dimension key.
     *
     * @param key The dimension key
     * @return Size in dp
     */
    override fun resolveDimension(key: CommonDimensionKey): Int {
        return when (key) {
            CommonDimensionKey.SmallMargin -> resolveDimensionSize(CommonDimensionSize.XXS)
            CommonDimensionKey.MediumMargin -> resolveDimensionSize(CommonDimensionSize.XS)
            CommonDimensionKey.LargeMargin -> resolveDimensionSize(CommonDimensionSize.S)
            CommonDimensionKey.SmallSpacing -> resolveDimensionSize(CommonDimensionSize.XXXXS)
            CommonDimensionKey.MediumSpacing -> resolveDimensionSize(CommonDimensionSize.XXXS)
            CommonDimensionKey.LargeSpacing -> resolveDimensionSize(CommonDimensionSize.XXS)
            // These two aliases follow other keys, so CommonMargin resolves to LargeMargin, then
            // S, then 24dp. An alias that leads back to itself would recurse until the stack
            // overflows.
            CommonDimensionKey.CommonSpacing -> resolveDimension(CommonDimensionKey.SmallSpacing)
            CommonDimensionKey.CommonMargin -> resolveDimension(CommonDimensionKey.LargeMargin)
            CommonDimensionKey.ButtonHeight -> resolveDimensionSize(CommonDimensionSize.ML)
            // SmallMargin, LargeSpacing and ButtonRadius all use XXS (12dp), so changing XXS
            // changes all three.
            CommonDimensionKey.ButtonRadius -> resolveDimensionSize(CommonDimensionSize.XXS)
            CommonDimensionKey.ButtonWidth -> resolveDimensionSize(CommonDimensionSize.XXXL)
            // Border width does not follow the size scale and is always 1dp.
            CommonDimensionKey.BorderWidth -> 1.0.roundToInt()
            CommonDimensionKey.ShadowRadius -> resolveDimensionSize(CommonDimensionSize.XXXXS)
            CommonDimensionKey.CellHeight -> resolveDimensionSize(CommonDimensionSize.L)
            CommonDimensionKey.HeaderHeight -> resolveDimensionSize(CommonDimensionSize.L)
        }
    }
    
    /**
     * Resolves a style for the given resource descriptor and image state.
     *
     * @param key The resource descriptor
     * @param state The image state
     * @return ResolvedStyle instance
     */
    override fun resolveStyle(key: ResourceDescriptor, state: ImageState): ResolvedStyle {
        return imageRepository.create(key, state)
    }

    /**
     * Resolves a dimension size for the given dimension size enum.
     *
     * @param size The dimension size enum
     * @return Size in dp
     */
    override fun resolveDimensionSize(size: CommonDimensionSize): Int {
        return when (size) {
            // Each value is in dp; callers convert to pixels. The scale rises strictly from 4dp to
            // 160dp, and the keys rely on this order.
            CommonDimensionSize.XXXXS -> 4.0.roundToInt()
            CommonDimensionSize.XXXS -> 8.0.roundToInt()
            CommonDimensionSize.XXS -> 12.0.roundToInt()
            CommonDimensionSize.XS -> 16.0.roundToInt()
            CommonDimensionSize.S -> 24.0.roundToInt()
            CommonDimensionSize.M -> 32.0.roundToInt()
            CommonDimensionSize.ML -> 40.0.roundToInt()
            CommonDimensionSize.L -> 52.0.roundToInt()
            CommonDimensionSize.XL -> 64.0.roundToInt()
            CommonDimensionSize.XXL -> 80.0.roundToInt()
            CommonDimensionSize.XXXL -> 120.0.roundToInt()
            CommonDimensionSize.XXXXL -> 160.0.roundToInt()
        }
    }

    /**
     * Resolves a color for the given palette color key, variant, and mode.
     *
     * @param key The color key
     * @param variant The appearance variant
     * @param isDark Whether dark mode is active
     * @return ARGB int color value
     */
    override fun resolveColorForMode(key: CommonColorKey, variant: CommonColorVariant, isDark: Boolean): Int {
        // The first element of the pair is the light color and the second is the dark color;
        // swapping them inverts the theme.
        val (light, dark) = paletteResolver.getColorPair(key)
        val base = if (isDark) dark else light

        val color = when (variant) {
            CommonColorVariant.Normal -> base
            CommonColorVariant.Highlighted -> {
                // Step one level down above level 5, otherwise one level up;
                // keep the base color when that level does not exist
                val increment = if (base.level > 5) -1 else 1
                // Highlighting moves toward the middle of the scale: level 7 gives 6, level 5
                // gives 6, level 2 gives 3. When the stepped level is missing (null), the base
                // color is used unchanged, so a highlight may look the same as normal.
                base.colorWithLevelIncrement(increment) ?: base
            }
        }

        // Color.parseColor throws IllegalArgumentException unless hexString is a #RRGGBB or
        // #AARRGGBB string, so every palette entry must use one of those forms.
        return Color.parseColor(color.hexString)
    }
}
