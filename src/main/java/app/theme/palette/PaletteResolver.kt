package app.theme.palette

import com.taldatix.measurementkit.viewmodel.style.CommonColorKey

/**
 * Interface for resolving palette colors from color keys.
 */
interface PaletteResolver<P : PaletteColor<C>, C : ColorBase> {
    /**
     * Gets a pair of palette colors (light and dark modes) for the given color key.
     */
    fun getColorPair(key: CommonColorKey): Pair<P, P>
}
