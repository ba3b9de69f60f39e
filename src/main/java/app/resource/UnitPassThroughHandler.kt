package app.resource

import app.answer.AnswerCombiner

import org.lanvibex.foundation.LanviBexMessage

/**
 * Ignores the Unit sender and the message and returns the argument as it is.
 */
internal class UnitPassThroughHandler : AnswerCombiner<Unit, LanviBexMessage, Any, Any> {
    override fun invoke(
        sender: Unit,
        message: LanviBexMessage,
        argument: Any,
    ): Any = argument
}
