package app.api2

import format.DateStyle
import org.lanvibex.model.core.Timestamp

interface Localizer
{

    fun resolve(localizedString: LocalizedString): String

    // dateStyle and timeStyle are chosen separately for the date and time parts.
    fun formatTimestamp(timestamp: Timestamp, dateStyle: DateStyle, timeStyle: DateStyle): String

    fun format(localizedString: LocalizedString, vararg arguments: Any): String
}
