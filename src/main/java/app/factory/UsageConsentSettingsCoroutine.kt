package app.factory

import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementkit.model.links.SettingsPage
import app.actions.SettingsAction
import routing.openLink

internal suspend fun MainCoordinatorImpl.openUsageConsentSettings() {
    // Goes through the shared link routing instead of navigating directly.
    openLink(navigator, activity, SettingsAction(SettingsPage.UsageConsent, 2))
}
