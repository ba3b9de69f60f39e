/*
 * Describes an account by its identifier key, currency and balance, with the balance serialized
 * through DecimalSerializer and the class given the serial name Account.
 */
package org.lanvibex.model.wallet

import app.api2.IdentifiedBase
import lanvibex.cache.DecimalSerializer
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.LiteralKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("Account") data class Account(
    override val identifier: LiteralKey,
    val currency: Currency,
    @Serializable(DecimalSerializer::class) val balance: Decimal
) : IdentifiedBase<LiteralKey>()
