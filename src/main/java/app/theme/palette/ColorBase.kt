package app.theme.palette

/**
 * Marker for the category (hue family) of a palette colour. Colours of one category differ only
 * in their level, which is what PaletteColor.colorWithLevelIncrement steps through.
 */
interface ColorBase
