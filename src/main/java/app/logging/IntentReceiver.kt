package app.logging

import org.lanvibex.foundation.platform.PlatformIntent

/**
 * Registered with the runtime to take platform intents (wake-ups from the system). Every receiver
 * is asked; the runtime runs a background fetch only when none of them handled the intent.
 */
fun interface IntentReceiver {
    fun handlesIntent(intent: PlatformIntent): Boolean
}
