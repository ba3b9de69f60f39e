package app.callbacks

import app.api2.Coded

/**
 * Adds no members to Coded; it only types settings item identifiers.
 */
interface SettingsItemIdentifier : Coded
