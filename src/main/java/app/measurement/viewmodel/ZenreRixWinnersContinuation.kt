/*
 * Builds a PrizeWinnersMessage from the PageCursor it receives, as a suspend one-argument
 * function.
 */
package app.measurement.viewmodel

import app.api.PageCursor
import app.zenrerix.PrizeWinnersMessage

internal class ZenreRixWinnersContinuation :
    suspend (PageCursor) -> PrizeWinnersMessage {
    override suspend fun invoke(argument: PageCursor): PrizeWinnersMessage = PrizeWinnersMessage(argument)
}
