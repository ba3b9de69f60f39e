package app.ui2

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonTicker
import dialog.StyleSheet

/**
 * Resolves the [StyleSheet] registered under the [stylesheet] qualifier from the ticker's Koin root scope.
 */
class TickerStylesheetProvider(
    private val ticker: CommonTicker,
    private val stylesheet: CommonDependency.STYLESHEET,
) : () -> StyleSheet {
    /**
     * Looked up from Koin on every call; this provider keeps no reference to the returned
     * stylesheet.
     */
    override fun invoke(): StyleSheet = ticker.getKoin().get(stylesheet)
}
