/*
 * Builds the ticket write message from the given page cursor.
 */
package app.measurement.viewmodel

import app.api.PageCursor
import app.zenrerix.ZenreRixTicketWriteMessage

internal fun generateRandomZenreRixTicketCoroutine(it: PageCursor)
        = ZenreRixTicketWriteMessage(it)
