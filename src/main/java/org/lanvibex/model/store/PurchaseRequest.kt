/*
 * Holds a serializable store purchase request of item id, count, currency key, total price and a
 * uuid string.
 */
package org.lanvibex.model.store

import lanvibex.cache.DecimalSerializer
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal

/**
 * totalPrice is encoded with DecimalSerializer; the other fields use the default kotlinx
 * serializers.
 */
@Serializable
data class PurchaseRequest(
	val shopItemId : String,
	val count : Int,
	val currencyKey : CurrencyKey,
	@Serializable(with = DecimalSerializer::class)
	val totalPrice : Decimal,

	/** ID that uniquely identifies the purchase request */
	val uuid : String,
)
