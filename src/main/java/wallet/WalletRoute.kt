package wallet

import app.api2.ApiDefinition
import app.api2.ApiPaths
import app.api2.ApiVersion

/** The wallet's routes: an account per currency and the account's transactions. */
internal enum class WalletRoute(override val template: String) : ApiDefinition {
    /** The account of the currency whose code fills $1. */
    Account("/wallet/accounts/\$1"),

    /** The transactions of the account of the currency whose code fills $1, newest first. */
    AccountTransactions("/wallet/accounts/\$1/transactions");

    override val version: ApiVersion get() = ApiVersion.V1

    override val path: String get() = template

    override fun render(arguments: List<String>): String = ApiPaths.buildApiPath(this, arguments)
}
