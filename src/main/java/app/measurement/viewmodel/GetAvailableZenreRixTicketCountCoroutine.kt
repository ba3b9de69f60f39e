/*
 * Builds the ticket count read message from the given page cursor.
 */
package app.measurement.viewmodel

import app.api.PageCursor
import app.zenrerix.ZenreRixTicketCountReadMessage

internal fun getAvailableZenreRixTicketCountCoroutine(it: PageCursor)
        = ZenreRixTicketCountReadMessage(it)
