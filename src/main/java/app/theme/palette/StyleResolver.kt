/*
 * Declares the lookups for colors, fonts, dimensions and resource styles. In DefaultStyleResolver,
 * resolveColor and resolveNormalColor pass isDarkMode to resolveColorForMode, resolveDefaultStyle
 * uses resolveStyle with ImageState.Normal, and resolveDimension maps keys onto
 * resolveDimensionSize.
 */
package app.theme.palette

import app.resource.FontSpec
import app.resource.ImageState
import app.resource.ResolvedStyle
import app.resource.ResourceDescriptor
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonColorVariant
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey

/**
 * Interface for resolving style values (colors, fonts, dimensions, styles).
 */
interface StyleResolver {
    fun resolveColor(key: CommonColorKey, variant: CommonColorVariant): Int
    /**
     * In DefaultStyleResolver, a Highlighted variant moves the palette color one level down when
     * its level is above 5 and one level up otherwise, keeping the base color if that level is
     * missing.
     */
    fun resolveColorForMode(key: CommonColorKey, variant: CommonColorVariant, isDark: Boolean): Int
    fun resolveNormalColor(key: CommonColorKey): Int
    fun isDarkMode(): Boolean
    fun resolveFont(key: CommonFontKey): FontSpec
    fun resolveDimension(key: CommonDimensionKey): Int
    fun resolveDimensionSize(size: CommonDimensionSize): Int
    fun resolveStyle(key: ResourceDescriptor, state: ImageState): ResolvedStyle
    fun resolveDefaultStyle(key: ResourceDescriptor): ResolvedStyle
}
