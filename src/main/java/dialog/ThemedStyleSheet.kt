/*
 * Wraps a StyleSheet so colors follow a fixed dark or light theme when one is set. Every color
 * lookup ends in themedColor with the flag from isDark(), which follows the theme unless it is
 * Undefined. Image state styles, fonts and dimensions pass straight through.
 */
package dialog

import app.lifecycle.util.PlaceholderTheme
import app.resource.ImageState
import app.resource.ResourceDescriptor
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonColorVariant
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey

/**
 * A [StyleSheet] that forces dark or light colors according to the given theme,
 * and otherwise delegates to the wrapped style sheet.
 */
internal class ThemedStyleSheet(
    private val styleSheet: StyleSheet,
    private val theme: PlaceholderTheme
) : StyleSheet {
    /**
     * Skips the wrapped sheet's own variantColor and resolves the variant under this sheet's dark
     * flag instead.
     */
    override fun variantColor(key: CommonColorKey, variant: CommonColorVariant): Int {
        return themedColor(key, variant, isDark())
    }

    override fun color(key: CommonColorKey): Int {
        return themedColor(key, CommonColorVariant.Normal, isDark())
    }

    /**
     * Only the isDark argument decides here, not the theme, so explicit callers can still request
     * the opposite theme.
     */
    override fun themedColor(key: CommonColorKey, variant: CommonColorVariant, isDark: Boolean): Int {
        return styleSheet.themedColor(key, variant, isDark)
    }

    override fun primaryColor(): Int {
        return color(CommonColorKey.Primary)
    }

    override fun accentColor(): Int {
        return color(CommonColorKey.Accent)
    }

    override fun lightTextColor(): Int {
        return color(CommonColorKey.LightText)
    }

    override fun disabledColor(): Int {
        return color(CommonColorKey.Disabled)
    }

    override fun coinColor(): Int {
        return color(CommonColorKey.Coin)
    }

    /**
     * Example: Dark gives true and Light gives false whatever the wrapped sheet says; only
     * Undefined defers to it.
     */
    override fun isDark(): Boolean {
        return if (theme == PlaceholderTheme.Undefined) styleSheet.isDark() else theme == PlaceholderTheme.Dark
    }

    override fun stateStyle(key: ResourceDescriptor, state: ImageState) = styleSheet.stateStyle(key, state)
    /**
     * A plain style is the Normal image state, routed through stateStyle.
     */
    override fun style(key: ResourceDescriptor) = stateStyle(key, ImageState.Normal)
    override fun typeface(weight: StyleSheet.FontWeightKey) = styleSheet.typeface(weight)
    override fun font(key: CommonFontKey) = styleSheet.font(key)
    override fun textSize(size: StyleSheet.DimensionKey) = styleSheet.textSize(size)
    override fun dimensionSize(size: CommonDimensionSize) = styleSheet.dimensionSize(size)
    override fun dimension(key: CommonDimensionKey) = styleSheet.dimension(key)
}
