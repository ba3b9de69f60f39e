package app.resource

import app.answer.AnswerCombiner

import org.lanvibex.foundation.LanviBexMessage

/**
 * Ignores sender and message and returns the argument as it is.
 */
internal class ObjectPassThroughHandler : AnswerCombiner<Any, LanviBexMessage, Any, Any> {
    override fun invoke(
        sender: Any,
        message: LanviBexMessage,
        argument: Any,
    ): Any = argument
}
