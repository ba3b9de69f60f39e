package app.factory

import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementkit.model.links.SettingsPage
import app.actions.SettingsAction

internal suspend fun MainCoordinatorImpl.openUsageConsentSettings() {
    // Goes through the activity's link handling instead of navigating directly.
    activity.handle(activity, SettingsAction(SettingsPage.UsageConsent)) {}
}
