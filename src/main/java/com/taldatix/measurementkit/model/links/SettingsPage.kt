/*
 * Defines a plain enum naming each settings page destination.
 */
package com.taldatix.measurementkit.model.links

@Suppress("unused")
enum class SettingsPage {
    Account, Transactions, Terms, Contact, Privacy, Faq, Tour, InviteFriend, UsageConsent
}
