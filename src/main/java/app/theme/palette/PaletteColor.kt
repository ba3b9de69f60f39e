package app.theme.palette

/**
 * Represents a color in a palette with a level and hex value.
 */
interface PaletteColor<C : ColorBase> {
    /**
     * Returns null when the stepped level does not exist in the palette.
     */
    fun colorWithLevelIncrement(increment: Int): PaletteColor<C>?
    val level: Int
    val hexString: String
}
