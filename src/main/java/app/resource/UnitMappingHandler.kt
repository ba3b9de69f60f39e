package app.resource

import app.answer.AnswerCombiner

import org.lanvibex.foundation.LanviBexMessage

/**
 * Applies mapper to the argument, ignoring sender and message.
 */
internal class UnitMappingHandler<T : Any, R : Any?>(
    private val mapper: (T) -> R,
) : AnswerCombiner<Unit, LanviBexMessage, T, R> {
    override fun invoke(
        sender: Unit,
        message: LanviBexMessage,
        argument: T,
    ): R = mapper(argument)
}
