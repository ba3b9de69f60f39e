package app.lambdas

import org.lanvibex.model.wallet.AccountTransaction
import org.lanvibex.model.wallet.AccountTransactionListResponse

/**
 * Takes the transactions out of a transaction list response. [kind] 6 is the only kind.
 */
class MappingFunction(private val kind: Int) : (AccountTransactionListResponse) -> List<AccountTransaction> {
    override fun invoke(response: AccountTransactionListResponse): List<AccountTransaction> = when (kind) {
        6 -> response.accountTransactions
        else -> throw IllegalArgumentException("Unknown mapping $kind")
    }
}
