package app.configuration

import background.AnalyticsModule
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import com.taldatix.measurementkit.module.user.UpdateLanguageMessage
import format.SerialLocale
import java.util.Locale
import org.lanvibex.foundation.LanviBexScheduleOptions
import app.callbacks4.RuntimeBase.PluginContext

/**
 * Keeps the stored language code in step with the device locale.
 */
internal class LanguageUpdatePlugin : AnalyticsModule {
    private lateinit var context: PluginContext

    /**
     * Posts only when the two-letter code differs from the stored one, so repeated calls with the
     * same locale post nothing.
     */
    override fun onLocaleChanged() {
        val locale = SerialLocale(Locale.getDefault())
        val store =
            context.service(PersistentStorageProvider::class) as PersistentStorageProvider

        if (store.languageCode != locale.language2) {
            store.languageCode = locale.language2
            context.postMessage(
                UpdateLanguageMessage(locale.language2),
                LanviBexScheduleOptions(unique = true)
            )
        }
    }

    /**
     * Must run before onLocaleChanged, since reading the lateinit context earlier throws.
     */
    override fun onAttach(context: PluginContext) {
        super.onAttach(context)
        this.context = context
    }

    override fun handleError(error: Throwable): Boolean {
        return false
    }
}
