package wallet

import app.cache.CacheKey
import kotlin.reflect.typeOf
import org.lanvibex.model.wallet.AccountResponse
import org.lanvibex.model.wallet.CurrencyIdentifier
import org.lanvibex.module.core.message.EntityReadMessage

/**
 * Reads the user's account in [currency], with its balance. Each currency is cached on its own.
 */
class AccountMessage(
    val currency: CurrencyIdentifier,
) : EntityReadMessage<AccountResponse>() {
    override val cacheKey: CacheKey<AccountResponse>
        get() = CacheKey(typeOf<AccountResponse>(), currency)

    override fun toString(): String = "AccountMessage(currency=$currency)"
}
