/*
 * Models an API action as a sealed, serializable hierarchy whose subtypes are told apart by their
 * serial names, "Unknown" or "Checkout".
 */
package com.taldatix.measurementkit.model.common

import lanvibex.cache.DecimalSerializer
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal

@Serializable
sealed class ApiAction {

    @Serializable
    @SerialName("Unknown")
    data object Unknown : ApiAction() {
        override fun toString() = "Unknown"
    }

    @Serializable
    @SerialName("Checkout")
    data class Checkout(
        @Serializable(with = DecimalSerializer::class)
        val amount: Decimal,
        @Contextual
        val currencyIdentifier: CurrencyKey,
    ) : ApiAction()
}
