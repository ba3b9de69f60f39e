/*
 * Fallback localizer that returns each string's built-in default text unchanged and formats
 * timestamps with the JVM default locale and the system default time zone.
 */
package app.api2

import format.DateFormatter
import format.DateStyle
import format.SerialLocale
import org.lanvibex.model.core.TimeZone
import org.lanvibex.model.core.Timestamp
import java.util.Locale

object DefaultLocalizer: Localizer
{

    override fun resolve(localizedString: LocalizedString): String
    {
        return localizedString.defaultText
    }

    override fun formatTimestamp(timestamp: Timestamp, dateStyle: DateStyle, timeStyle: DateStyle): String
    {
        // The default locale is read on each call, so later changes to it apply.
        val locale =  SerialLocale(Locale.getDefault())
        val timeZone: TimeZone = TimeZone.UTC
        return DateFormatter(locale, TimeZone.Factory.systemDefault(), dateStyle, timeStyle).formatTimestamp(timestamp)
    }

    override fun format(localizedString: LocalizedString, vararg arguments: Any): String
    {
        // LocalizationHelper calls resolve above, so arguments fill placeholders in the default
        // text.
        return LocalizationHelper.formatLocalized(this, localizedString, *arguments)
    }
}
