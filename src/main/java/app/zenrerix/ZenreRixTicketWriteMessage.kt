/*
 * Write request that carries only a page cursor and is answered with a ZenreRixTicketResponse.
 */
package app.zenrerix

import app.api.PageCursor
import com.taldatix.measurementkit.model.reward.ZenreRixTicketResponse
import org.lanvibex.module.core.message.EntityWriteMessage

class ZenreRixTicketWriteMessage(val identifier: PageCursor) : EntityWriteMessage<ZenreRixTicketResponse>()
