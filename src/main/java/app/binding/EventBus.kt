/*
 * Dispatches an event to every handler registered under its key, and every handler runs even if
 * some of them throw.
 */
package app.binding

import errors.Exceptions
import io.ktor.util.internal.LockFreeLinkedListNode
import io.ktor.util.internal.a_2
import io.ktor.util.internal.b_2
import registration.RegistrationHandle
import registry.HandlerMap

class EventBus {

    class EventHandler(val handler: (ServiceLookup) -> Unit) : LockFreeLinkedListNode(), RegistrationHandle

    val handlers = HandlerMap<ServiceLookup, a_2>()

    fun raise(definition: ServiceLookup) {
        val head = handlers.get(definition)
        var thrown: Throwable? = null

        // If the map has no entry for the key, nothing runs and nothing is thrown.
        if (head != null) {
            var node = head.a() as LockFreeLinkedListNode
            // Walks the nodes until the walk returns to the head, calling only EventHandler nodes
            // and passing over any other node type.
            while (node != head) {
                if (node is EventHandler) {
                    try {
                        node.handler(definition)
                    } catch (e: Throwable) {
                        // The first exception is kept, and later ones are attached to it as
                        // suppressed. It is thrown only after every handler has run.
                        thrown?.let { Exceptions.addSuppressed(it, e) } ?: run { thrown = e }
                    }
                }
                node = b_2.a(node.a())
            }
        }

        thrown?.let { throw it }
    }

}
