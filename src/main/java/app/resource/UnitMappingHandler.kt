package app.resource

import app.answer.AnswerCombiner

import org.lanvibex.foundation.LanviBexMessage

/**
 * Applies mapper to the result, ignoring the Unit argument and the message.
 */
internal class UnitMappingHandler<T, R>(
    private val mapper: (T) -> R,
) : AnswerCombiner<Unit, LanviBexMessage<*>, T, R> {
    override fun invoke(
        sender: Unit,
        message: LanviBexMessage<*>,
        argument: T,
    ): R = mapper(argument)
}
