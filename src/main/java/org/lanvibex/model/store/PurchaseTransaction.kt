package org.lanvibex.model.store

import app.api2.IdentifiedBase
import lanvibex.cache.DecimalSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.wallet.Currency

/** Record of a concluded purchase transaction */
@Serializable
@SerialName("PurchaseTransaction")
data class PurchaseTransaction(
	override val identifier : LiteralKey,
	val item : ShopItem,
	val count : Int,
	val currency : Currency,
	@Serializable(with = DecimalSerializer::class)
	val totalPrice : Decimal,

	val uuid : String,
	val timeMsSince1970 : Long,
) : IdentifiedBase<LiteralKey>()
