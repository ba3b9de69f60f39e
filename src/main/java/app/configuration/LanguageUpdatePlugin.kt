package app.configuration

import background.AnalyticsModule
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import com.taldatix.measurementkit.module.user.UpdateLanguageMessage
import format.SerialLocale
import java.util.Locale
import org.lanvibex.foundation.LanviBexScheduleOptions
import app.callbacks4.RuntimeBase

/**
 * Keeps the stored language code in step with the device locale.
 */
internal class LanguageUpdatePlugin : AnalyticsModule {
    private lateinit var context: RuntimeBase<*>.PluginContext

    /**
     * Runs on every start of the app, which follows any change of the device locale. Posts only
     * when the two-letter code differs from the stored one, so repeated calls with the same locale
     * post nothing.
     */
    override fun onStart() {
        val locale = SerialLocale(Locale.getDefault())
        val store =
            context.resolve(PersistentStorageProvider::class)

        if (store.languageCode != locale.language) {
            store.languageCode = locale.language
            context.postMessage(
                UpdateLanguageMessage(locale.language),
                LanviBexScheduleOptions(replaceSimilarMessages = true)
            )
        }
    }

    /**
     * Must run before onStart, since reading the lateinit context earlier throws.
     */
    override fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
    }

    override fun onError(error: Throwable): Boolean {
        return false
    }
}
