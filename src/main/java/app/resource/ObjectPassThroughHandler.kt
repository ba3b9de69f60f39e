package app.resource

import app.answer.AnswerCombiner

import org.lanvibex.foundation.LanviBexMessage

/**
 * Ignores the argument and the message and returns the result as it is.
 */
internal class ObjectPassThroughHandler<A, T> : AnswerCombiner<A, LanviBexMessage<*>, T, T> {
    override fun invoke(
        sender: A,
        message: LanviBexMessage<*>,
        argument: T,
    ): T = argument
}
