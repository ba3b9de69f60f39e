package app.callbacks

import app.api2.Coded

/**
 * Adds no members to Coded; it only types settings item identifiers.
 */
interface SettingsItemIdentifier : Coded
{
    /**
     * The items of the profile's settings list, under the names the profile coordinator matches
     * them by; see [SettingsItem2].
     */
    companion object {
        val ACCOUNT = SettingsItem2.ACCOUNT
        val TRANSACTIONS = SettingsItem2.TRANSACTIONS
        val CONTACT_US = SettingsItem2.CONTACT_US
        val INVITE_FRIEND = SettingsItem2.INVITE_FRIEND
        val SOCIAL_CHANNELS = SettingsItem2.SOCIAL_CHANNELS
        val FAQ = SettingsItem2.FAQ
        val TOUR = SettingsItem2.TOUR
        val LEGAL = SettingsItem2.LEGAL
        val SOUND_EFFECTS = SettingsItem2.SOUND_EFFECTS
        val LOGOUT = SettingsItem2.LOGOUT
    }
}
