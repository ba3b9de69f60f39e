package org.lanvibex.model.common

import app.api2.Coded

/**
 * The group of a value identified by two keys, e.g. the event and the currency of a transaction.
 */
data class GroupIdentifier(val primary: Coded, val secondary: Coded)
