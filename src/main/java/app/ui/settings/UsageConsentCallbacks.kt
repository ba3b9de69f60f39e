package app.ui.settings

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.settings.legal.UsageConsentFragment

/**
 * What the usage consent screen asks of its host.
 */
interface UsageConsentCallbacks : LifecycleEventListener {
    /** Leaves the usage consent screen. */
    fun onUsageConsentBack(from: UsageConsentFragment)
}
