package background

import kotlin.reflect.KClass
import org.lanvibex.foundation.LanviBexMessage

/**
 * Answers the messages of one class. For each message sent, the runtime asks the running plugins
 * whose [messageClass] the message is an instance of; exactly one of them must answer.
 *
 * @param M the class of the messages answered
 * @param R the result of a message
 */
interface ResponderListener<M : LanviBexMessage<*>, R> {

    val messageClass: KClass<out M>

    /** Answers [message]; a thrown exception is the failure result of the send. */
    suspend fun onMessage(message: M): R
}
