package app.attribution

import app.resource.ResourceFactory
import app.theme.palette.PaletteResolver

/**
 * The sources a style sheet is built on: the images, the fonts and the colour palette of one
 * brand.
 */
interface ModuleProvider {
    /** Makes the images of the image keys. */
    val storage: ResourceFactory

    /** Makes the fonts and typefaces. */
    val sessionProvider: FontProvider

    /** Maps the colour keys to the palette's light and dark colours. */
    val requestQueue: PaletteResolver<*, *>
}
