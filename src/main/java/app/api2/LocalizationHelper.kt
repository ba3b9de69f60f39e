/*
 * Resolves a localized string through the given localizer, then substitutes the arguments'
 * toString forms into its placeholders.
 */
package app.api2

import lanvibex.cache.indexedArgs
import lanvibex.cache.substitute

object LocalizationHelper
{

	fun formatLocalized(localizer: Localizer, localizedString: LocalizedString,
	                    vararg arguments: Any): String
    {
        val resolved = localizer.resolve(localizedString)
        // Tracing is on whenever the shared tracer's state is nonzero.
        val tracing: Boolean = LocalizerHolder.tracer.state != 0

        val args = arguments.map { it.toString() }

        return resolved.substitute(indexedArgs(1, args), tracing, '$', false)
    }
}
