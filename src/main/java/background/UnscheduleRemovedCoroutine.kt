/*
 * Fetches stored background messages through a filter built from apply and passes the outcome,
 * wrapped, to resultHandler.
 */
package background

import app.callbacks4.ConnectionState
import app.callbacks.ResultHandler
import app.messaging2.MessageHandler

 suspend fun MessageDispatcher<ConnectionState>.unscheduleRemovedCoroutine(resultHandler: MessageHandler, apply: ResultFactory) =
        backgroundMessageStorageProvider.fetchMessages(ResultHandler(1, resultHandler), MessageFilter(apply))
