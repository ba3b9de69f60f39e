/*
 * Supplies this module's image resolver, font factory and color-pair mapper through
 * ModuleProvider. Each one is built from the context on first access, and the same instance is
 * returned afterwards.
 */
package app.jagger

import app.attribution.FontProvider
import app.attribution.ModuleProvider
import app.resource.ResourceFactory
import app.theme.palette.CommonColorPairMapper
import app.theme.palette.PaletteResolver
import android.content.Context

class DependencyProvider(
    context: Context,
) : ModuleProvider {

    override val storage: ResourceFactory by lazy {
        DrawableImageResolver(context)
    }

    override val sessionProvider: FontProvider by lazy {
        FontSourceFactory(context)
    }

    override val requestQueue: PaletteResolver<*, *> by lazy {
        CommonColorPairMapper()
    }
}
