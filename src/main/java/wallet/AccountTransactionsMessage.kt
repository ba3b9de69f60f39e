package wallet

import app.cache.CacheKey
import kotlin.reflect.typeOf
import org.lanvibex.model.wallet.AccountTransactionListResponse
import org.lanvibex.model.wallet.CurrencyIdentifier
import org.lanvibex.module.core.message.EntityReadMessage

/**
 * Reads the transactions of the user's account in [currency], newest first. Each currency is
 * cached on its own.
 */
class AccountTransactionsMessage(
    val currency: CurrencyIdentifier,
) : EntityReadMessage<AccountTransactionListResponse>() {
    override val cacheKey: CacheKey<AccountTransactionListResponse>
        get() = CacheKey(typeOf<AccountTransactionListResponse>(), currency)

    override fun toString(): String = "AccountTransactionsMessage(currency=$currency)"
}
