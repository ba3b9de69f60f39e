/*
 * Builds the tickets read message from the given page cursor.
 */
package app.measurement.viewmodel

import app.api.PageCursor
import app.zenrerix.ZenreRixTicketsReadMessage

internal fun getZenreRixTicketsCoroutine(it: PageCursor) = ZenreRixTicketsReadMessage(it)
