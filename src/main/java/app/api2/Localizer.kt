package app.api2

import format.DateStyle
import org.lanvibex.model.core.Timestamp

interface Localizer
{

    fun resolve(localizedString: LocalizedString): String

    // dateStyle and timeStyle are chosen separately for the date and time parts.
    fun formatTimestamp(timestamp: Timestamp, dateStyle: DateStyle, timeStyle: DateStyle): String

    fun format(localizedString: LocalizedString, vararg arguments: Any): String

    /** Same as [format]. */
    operator fun invoke(localizedString: LocalizedString, vararg arguments: Any): String = format(localizedString, *arguments)

    /** Same as [format]. */
    fun string(localizedString: LocalizedString, vararg arguments: Any): String = format(localizedString, *arguments)

    /** Same as [format]. */
    fun getString(localizedString: LocalizedString, vararg arguments: Any): String = format(localizedString, *arguments)

    /** Same as [format], without arguments. */
    operator fun get(localizedString: LocalizedString): String = format(localizedString)

    companion object {
        /** The localizer of a layout preview, where Koin has not started: the built-in texts. */
        fun preview(): Localizer = DefaultLocalizer

        /** Same as [preview]. */
        operator fun invoke(): Localizer = preview()
    }
}
