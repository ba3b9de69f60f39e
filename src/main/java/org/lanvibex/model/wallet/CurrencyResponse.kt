/*
 * Wraps one Currency in a serializable object with a currency field.
 */
package org.lanvibex.model.wallet

import kotlinx.serialization.Serializable

@Serializable
data class CurrencyResponse(val currency: Currency)
