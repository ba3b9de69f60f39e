/*
 * Message with no fields whose reply type is Unit.
 */
package app.configuration

import org.lanvibex.foundation.LanviBexMessage

internal class SampleCrashMessage : LanviBexMessage<Unit>()
