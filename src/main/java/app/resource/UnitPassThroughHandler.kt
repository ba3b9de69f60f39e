package app.resource

import app.answer.AnswerCombiner

import org.lanvibex.foundation.LanviBexMessage

/**
 * Ignores the Unit argument and the message and returns the result as it is.
 */
internal class UnitPassThroughHandler<T> : AnswerCombiner<Unit, LanviBexMessage<*>, T, T> {
    override fun invoke(
        sender: Unit,
        message: LanviBexMessage<*>,
        argument: T,
    ): T = argument
}
