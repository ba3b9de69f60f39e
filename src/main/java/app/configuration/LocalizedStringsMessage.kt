/*
 * Message with no fields whose reply type is a LocalizedStringsDefinition.
 */
package app.configuration

import com.taldatix.measurementkit.model.common.LocalizedStringsDefinition
import org.lanvibex.foundation.LanviBexMessage

internal class LocalizedStringsMessage : LanviBexMessage<LocalizedStringsDefinition>()
