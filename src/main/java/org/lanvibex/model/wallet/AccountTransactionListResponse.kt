/*
 * Serializable response that wraps the account transactions in a SafeList.
 */
package org.lanvibex.model.wallet

import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeList

@Serializable
data class AccountTransactionListResponse(
    val accountTransactions: SafeList<AccountTransaction>,
)
