/*
 * Models one wallet transaction, an amount in a currency at a millisecond timestamp with an
 * optional event, serialized under the name AccountTransaction. Transactions that share an event
 * key and a currency identifier form one group, and plus merges two of them into a copy whose
 * amount is their sum.
 */
package org.lanvibex.model.wallet

import app.api2.IdentifiedBase
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.model.common.Event
import org.lanvibex.model.common.GroupIdentifier
import org.lanvibex.model.common.Mergeable
import org.lanvibex.common.Decimal
import org.lanvibex.common.UUID
import org.lanvibex.model.core.LiteralKey
import lanvibex.cache.DecimalSerializer

@Serializable
@SerialName("AccountTransaction")
data class AccountTransaction(
    override val identifier: LiteralKey,
    val currency: Currency,
    @Serializable(with = DecimalSerializer::class) val amount: Decimal,
    val timeMsSince1970: Long,
    @Contextual val event: Event?
): IdentifiedBase<LiteralKey>(), Mergeable {
    override fun isCompatible(other: Mergeable): Boolean {
        return super.isCompatible(other)
    }

    override fun plus(other: Mergeable): Mergeable {
        // Both sides must be the same class and produce equal group identifiers, or the merge is
        // rejected with an exception.
        if ((other::class != this::class) || groupIdentifier != other.groupIdentifier)
            throw IllegalArgumentException("Incompatible argument supplied: $other")
        // The result keeps this transaction's identifier, event and timestamp, so merging amounts
        // 5 and 3 gives a copy holding 8.
        return copy(
            amount = amount + (other as AccountTransaction).amount,
        )
    }

    override fun plusOrNull(other: Mergeable): Mergeable? {
        return super.plusOrNull(other)
    }

    override val groupIdentifier: GroupIdentifier get() {
        // Without an event, a fresh random key keeps the transaction in its own group
        val eventKey = event?.identifier as LiteralKey? ?: LiteralKey(UUID().toString())
        return GroupIdentifier(
            eventKey,
            currency.identifier
        )
    }
}
