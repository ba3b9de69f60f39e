/*
 * Resolves localized strings and formats timestamps with a locale built from the language and
 * country in persistent storage, falling back to the device default while no language is stored.
 * Construction blocks on the runtime: it fetches the storage and watches both fields, then loads
 * the strings definition, and only then registers itself as the shared localizer.
 */
package app.measurement.viewmodel

import app.api2.LocalizationHelper
import app.api2.LocalizedString
import app.api2.Localizer
import app.api2.LocalizerHolder
import app.callbacks4.ManagedRuntime
import app.configuration.LocalizedStringsMessage
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import app.observable.observe
import com.taldatix.measurementkit.model.common.ClientGroup
import com.taldatix.measurementkit.model.common.LocalizedStringsDefinition
import com.taldatix.measurementkit.module.provider.PersistentStorage
import format.DateFormatter
import format.DateStyle
import format.SerialLocale
import java.util.Locale
import org.lanvibex.model.core.TimeZone
import org.lanvibex.model.core.Timestamp
import trace.TraceFactory

class LocalizedStringsResolver(
    private val clientGroup: ClientGroup,
    measurementKitRuntime: ManagedRuntime<MeasurementKit>
) : Localizer {
    /**
     * Null means no stored language, and readers then use Locale.getDefault().
     */
    private val localeHolder = TraceFactory.createTraced<SerialLocale?>(null)

    private val localizedStringsDefinition: LocalizedStringsDefinition

    override fun resolve(localizedString: LocalizedString): String {
        // Fall back to device default
        val locale = localeHolder.value ?: run {
            SerialLocale(Locale.getDefault())
        }
        // When the definition has no text for this client group and locale, the string's own
        // default text is used.
        return localizedStringsDefinition
            .resolveLocalizedString(localizedString, clientGroup, locale)
            ?: localizedString.defaultText
    }

    override fun formatTimestamp(
        timestamp: Timestamp,
        dateStyle: DateStyle,
        timeStyle: DateStyle
    ): String {
        // Fall back to device default
        val locale = localeHolder.value ?: run {
            SerialLocale(Locale.getDefault())
        }
        // Only the locale follows storage; the time zone is always the system default.
        return DateFormatter(
            locale, TimeZone.Factory.systemDefault(),
            dateStyle,
            timeStyle
        ).formatTimestamp(timestamp)
    }

    override fun format(localizedString: LocalizedString, vararg arguments: Any): String {
        return LocalizationHelper.formatLocalized(this, localizedString, *arguments)
    }

    init {
        measurementKitRuntime
            .sendBlocking(PersistentStorageMessage()).also { storage ->
                storage.observe(PersistentStorage::languageCode, true) { _, _ ->
                    localeHolder.value = storage.languageCode?.let {
                        // A change to either field rebuilds from both current values: language
                        // "de" with no country gives Locale("de", ""), and no language gives null.
                        SerialLocale(Locale(it, storage.countryCode.orEmpty()))
                    }
                }
                storage.observe(PersistentStorage::countryCode, true) { _, _ ->
                    localeHolder.value = storage.languageCode?.let {
                        SerialLocale(Locale(it, storage.countryCode.orEmpty()))
                    }
                }
            }

        localizedStringsDefinition =
            measurementKitRuntime.sendBlocking(LocalizedStringsMessage())

        // Kept last so that anyone reaching this resolver through the holder finds
        // localizedStringsDefinition already assigned.
        LocalizerHolder.localizerProvider.value = this
    }
}
