package background

import app.core2.Result
import kotlin.reflect.KClass
import org.lanvibex.foundation.LanviBexMessage

/**
 * Observes the messages sent through the runtime: every message that is an instance of
 * [getMessageType] is passed to [onMessage] before it is answered and to [onMessageResult] with
 * its outcome afterwards. A listener only observes; the answer comes from a ResponderListener.
 */
interface MessageListener {

    /** The class of the messages this listener observes (subclasses included). */
    fun getMessageType(): KClass<out LanviBexMessage<*>>

    /** A matching message is about to be answered. Nothing is done by default. */
    fun onMessage(message: LanviBexMessage<*>) {}

    /** A matching message was answered with [result], or failed with it. */
    fun onMessageResult(message: LanviBexMessage<*>, result: Result<*>)
}

/** Older name of [MessageListener]. */
typealias MessageHandler = MessageListener
