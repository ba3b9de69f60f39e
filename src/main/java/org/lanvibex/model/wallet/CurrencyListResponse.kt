/*
 * Serializable response that holds the currency list in a SafeList.
 */
package org.lanvibex.model.wallet

import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeList

@Serializable
data class CurrencyListResponse(val currencies: SafeList<Currency>)
