/*
 * Stores per-currency account balances in persistent storage whenever an account message returns a
 * result. attach resolves the storage provider. It must run before onMessageResult, because
 * reading the lateinit field earlier throws.
 */
package app.account

import app.callbacks4.RuntimeBase
import app.core2.Result
import background.AnalyticsModule
import background.MessageListener
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import kotlin.reflect.KClass
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.wallet.AccountResponse
import wallet.AccountMessage

class AccountBalanceListener : AnalyticsModule, MessageListener {

    lateinit var persistentStorageProvider: PersistentStorageProvider

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        persistentStorageProvider = context.resolve(PersistentStorageProvider::class)
    }

    override fun getMessageType(): KClass<AccountMessage> {
        return AccountMessage::class
    }

    override fun requiredDependencies(): Array<String> {
        return emptyArray()
    }

    override fun onMessageResult(message: LanviBexMessage<*>, result: Result<*>) {
        // If the message is not an AccountMessage, the cast throws. A currency that is not a
        // CurrencyKey stops with an IllegalStateException from error.
        val currency = (message as AccountMessage).currency as? CurrencyKey
            ?: error("Expected currency to be an instance of CurrencyKey but was: ${(message as AccountMessage).currency}")
        val res = result.getOrNull() as AccountResponse?

        res?.account?.let {
            persistentStorageProvider.accountBalances = persistentStorageProvider.accountBalances
                ?.plus(Pair(currency, it.balance))
                ?: mapOf(Pair(currency, it.balance))
        }
    }
}
