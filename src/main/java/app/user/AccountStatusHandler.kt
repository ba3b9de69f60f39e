package app.user

import app.device.MeasurementKit
import background.ResponderListener
import format.TypeToken
import kotlin.reflect.KClass
import org.lanvibex.model.wallet.AccountResponse
import plugin.PluginBase
import rest.RequestOptions
import wallet.AccountMessage
import wallet.WalletRoute

/**
 * Reads the user's wallet account of one currency: its balance (AccountBalanceListener stores it
 * from the answer).
 */
class AccountStatusHandler : PluginBase<MeasurementKit>(), ResponderListener<AccountMessage, AccountResponse> {

    override val messageClass: KClass<AccountMessage> = AccountMessage::class

    override suspend fun onMessage(message: AccountMessage): AccountResponse =
        apiClient().getRequest(
            WalletRoute.Account.render(listOf(message.currency.code)),
            TypeToken<AccountResponse>(),
            emptyList(),
            emptyList(),
            RequestOptions.Default
        )
}
