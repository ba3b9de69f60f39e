package appcore

import android.content.Context
import android.graphics.Typeface
import app.attribution.FontProvider
import app.attribution.ModuleProvider
import app.lifecycle.util.PlaceholderTheme
import app.lifecycle.util.ThemeDetector
import app.resource.FontSpec
import app.resource.ImageState
import app.resource.ResolvedStyle
import app.resource.ResourceDescriptor
import app.theme.palette.DefaultStyleResolver
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonColorVariant
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import dialog.StyleSheet

/**
 * The app's [StyleSheet], built on a brand's [ModuleProvider]. Colours follow the night mode of
 * the context, read again on every lookup.
 */
class AppStylesheet(
    context: Context,
    provider: ModuleProvider,
) : StyleSheet {
    private val appContext = context.applicationContext ?: context

    private val fonts: FontProvider = provider.sessionProvider

    private val resolver = DefaultStyleResolver(
        provider.storage,
        provider.sessionProvider,
        provider.requestQueue,
    ) { ThemeDetector.detect(appContext) == PlaceholderTheme.Dark }

    override fun variantColor(key: CommonColorKey, variant: CommonColorVariant): Int =
        resolver.resolveColor(key, variant)

    override fun color(key: CommonColorKey): Int = resolver.resolveNormalColor(key)

    override fun themedColor(key: CommonColorKey, variant: CommonColorVariant, isDark: Boolean): Int =
        resolver.resolveColorForMode(key, variant, isDark)

    override fun isDark(): Boolean = resolver.isDarkMode()

    override fun stateStyle(key: ResourceDescriptor, state: ImageState): ResolvedStyle =
        resolver.resolveStyle(key, state)

    override fun typeface(weight: StyleSheet.FontWeightKey): Typeface = fonts.loadTypeface(weight)

    override fun font(key: CommonFontKey): FontSpec = resolver.resolveFont(key)

    override fun textSize(size: StyleSheet.DimensionKey): Float = fonts.getFontScale(size)

    override fun dimensionSize(size: CommonDimensionSize): Int = resolver.resolveDimensionSize(size)

    override fun dimension(key: CommonDimensionKey): Int = resolver.resolveDimension(key)
}
