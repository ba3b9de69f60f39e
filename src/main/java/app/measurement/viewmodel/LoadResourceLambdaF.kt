package app.measurement.viewmodel

import source.ResourceSourceRef
import wallet.AccountTransactionsMessage
import kotlin.coroutines.Continuation

/**
 * Builds the message that reads the transactions of the account [source] names. [completion] is
 * not used: the message is built at once.
 */
class LoadResourceLambdaF(
    private val source: ResourceSourceRef,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> AccountTransactionsMessage {
    override suspend fun invoke(): AccountTransactionsMessage = AccountTransactionsMessage(source.currency)
}
