package app.user

import app.device.MeasurementKit
import background.ResponderListener
import format.TypeToken
import kotlin.reflect.KClass
import org.lanvibex.model.wallet.AccountTransactionListResponse
import plugin.PluginBase
import rest.RequestOptions
import wallet.AccountTransactionsMessage
import wallet.WalletRoute

/** Reads the transactions of the user's wallet account of one currency, for the wallet screen. */
class AccountTransactionsHandler : PluginBase<MeasurementKit>(),
    ResponderListener<AccountTransactionsMessage, AccountTransactionListResponse> {

    override val messageClass: KClass<AccountTransactionsMessage> = AccountTransactionsMessage::class

    override suspend fun onMessage(message: AccountTransactionsMessage): AccountTransactionListResponse =
        apiClient().getRequest(
            WalletRoute.AccountTransactions.render(listOf(message.currency.code)),
            TypeToken<AccountTransactionListResponse>(),
            emptyList(),
            emptyList(),
            RequestOptions.Default
        )
}
