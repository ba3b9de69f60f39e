/*
 * Serializable store entry that pairs an item with a currency and a price. Its lock list is not
 * stored on the entry itself but is read through from the optional details.
 */
package org.lanvibex.model.store

import app.api2.HasDetails
import app.api2.IdentifiedBase
import lanvibex.cache.DecimalSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.model.common.ConditionableLock
import org.lanvibex.model.common.Lock
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.wallet.Currency
import store.ShopItem2

@Serializable
@SerialName("ShopItem")
data class ShopItem(
    override val identifier: LiteralKey,
    val item : ShopItem2,
    val currency: Currency,
    @Serializable(with = DecimalSerializer::class)
    val price: Decimal,
    override val isLocked: Boolean,
    override val details: ShopItemDetails? = null
): IdentifiedBase<LiteralKey>(), HasDetails<ShopItemDetails>, ConditionableLock {
    /**
     * Null details yield an empty list, so an item can report isLocked true with no locks, because
     * the flag and this list are not tied together here.
     */
    override val locks: List<Lock<*>> get() = details?.locks ?: listOf()
}
