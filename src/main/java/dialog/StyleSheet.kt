package dialog

import android.content.Context
import android.graphics.Typeface
import app.jagger.DependencyProvider
import appcore.AppStylesheet
import app.resource.FontSpec
import app.resource.ImageState
import app.resource.ResolvedStyle
import app.resource.ResourceDescriptor
import app.theme.palette.StyleResolver
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonColorVariant
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey

/**
 * The app's style sheet: colours, images, fonts and dimensions by key, for the current light or
 * dark mode. It is also a [StyleResolver], whose lookups map onto the sheet's own.
 */
interface StyleSheet : StyleResolver {

    /** Weights of the plain typefaces. */
    enum class FontWeightKey {
        REGULAR,
        MEDIUM,
        BOLD,
    }

    /** Text size steps. */
    enum class DimensionKey {
        M,
        L,
    }

    /**
     * The ARGB colour of the key in the given variant, for the sheet's current mode.
     */
    fun variantColor(key: CommonColorKey, variant: CommonColorVariant): Int

    /**
     * The ARGB colour of the key in its normal variant, for the sheet's current mode.
     */
    fun color(key: CommonColorKey): Int

    /**
     * The ARGB colour of the key in the given variant for the given mode, whatever the current
     * mode is.
     */
    fun themedColor(key: CommonColorKey, variant: CommonColorVariant, isDark: Boolean): Int

    fun primaryColor(): Int = color(CommonColorKey.Primary)

    fun accentColor(): Int = color(CommonColorKey.Accent)

    fun lightTextColor(): Int = color(CommonColorKey.LightText)

    fun disabledColor(): Int = color(CommonColorKey.Disabled)

    fun coinColor(): Int = color(CommonColorKey.Coin)

    /** Whether the dark colours are in use. */
    fun isDark(): Boolean

    /** The image of the key in the given state. */
    fun stateStyle(key: ResourceDescriptor, state: ImageState): ResolvedStyle

    /** The image of the key in the normal state. */
    fun style(key: ResourceDescriptor): ResolvedStyle = stateStyle(key, ImageState.Normal)

    fun typeface(weight: FontWeightKey): Typeface

    fun font(key: CommonFontKey): FontSpec

    /** Text size of the step, in sp. */
    fun textSize(size: DimensionKey): Float

    /** Size of the step, in dp. */
    fun dimensionSize(size: CommonDimensionSize): Int

    /** Size of the key, in dp. */
    fun dimension(key: CommonDimensionKey): Int

    /** Same as [color]. */
    fun getColor(key: CommonColorKey): Int = color(key)

    /** Same as [style]. */
    fun image(key: ResourceDescriptor): ResolvedStyle = style(key)

    /** Same as [style]. */
    fun imageFor(key: ResourceDescriptor): ResolvedStyle = style(key)

    /** Same as [stateStyle]. */
    fun image(key: ResourceDescriptor, state: ImageState): ResolvedStyle = stateStyle(key, state)


    override fun resolveColor(key: CommonColorKey, variant: CommonColorVariant): Int = variantColor(key, variant)

    override fun resolveColorForMode(key: CommonColorKey, variant: CommonColorVariant, isDark: Boolean): Int =
        themedColor(key, variant, isDark)

    override fun resolveNormalColor(key: CommonColorKey): Int = color(key)

    override fun isDarkMode(): Boolean = isDark()

    override fun resolveFont(key: CommonFontKey): FontSpec = font(key)

    override fun resolveDimension(key: CommonDimensionKey): Int = dimension(key)

    override fun resolveDimensionSize(size: CommonDimensionSize): Int = dimensionSize(size)

    override fun resolveStyle(key: ResourceDescriptor, state: ImageState): ResolvedStyle = stateStyle(key, state)

    override fun resolveDefaultStyle(key: ResourceDescriptor): ResolvedStyle = style(key)

    /** Same as [color]. */
    fun colorFor(key: CommonColorKey): Int = color(key)

    /** Same as [font]. */
    fun fontFor(key: CommonFontKey): FontSpec = font(key)

    /** Same as [font]. */
    fun fontSpec(key: CommonFontKey): FontSpec = font(key)

    /** Same as [variantColor]. */
    fun color(key: CommonColorKey, variant: CommonColorVariant): Int = variantColor(key, variant)

    /** Same as [color]. */
    operator fun invoke(key: CommonColorKey): Int = color(key)

    /** Same as [dimensionSize]. */
    fun dimension(size: CommonDimensionSize): Int = dimensionSize(size)

    /** Same as [textSize]. */
    fun dimension(size: DimensionKey): Float = textSize(size)

    /** Same as [style]: the image of the key in the normal state. */
    fun resolveImage(key: ResourceDescriptor): ResolvedStyle = style(key)

    /** Same as [accentColor]. */
    fun secondaryColor(): Int = accentColor()

    /** The colour of a progress indicator's first arc. */
    fun primaryProgressColor(): Int = primaryColor()

    /** The colour of a progress indicator's second arc. */
    fun secondaryProgressColor(): Int = accentColor()

    /** Same as [FontWeightKey]. */
    typealias WEIGHT = FontWeightKey

    companion object {
        /**
         * The sheet of a view shown in the layout editor, where Koin has not started: built from
         * [context] on the brand's own images, fonts and palette.
         */
        fun preview(context: Context): StyleSheet = AppStylesheet(context, DependencyProvider(context))

        /** Same as [preview]. */
        operator fun invoke(context: Context): StyleSheet = preview(context)
    }
}
