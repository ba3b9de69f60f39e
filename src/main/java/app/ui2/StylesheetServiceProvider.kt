package app.ui2

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonOptionBox
import dialog.StyleSheet

/**
 * Resolves the [StyleSheet] registered under the [stylesheet] qualifier from the host's Koin root scope.
 */
class StylesheetServiceProvider(
    private val host: CommonOptionBox,
    private val stylesheet: CommonDependency.STYLESHEET,
) : () -> StyleSheet {
    /**
     * Looked up from Koin on every call; this provider keeps no reference to the returned
     * stylesheet.
     */
    override fun invoke(): StyleSheet = host.getKoin().get<StyleSheet>(stylesheet)
}
