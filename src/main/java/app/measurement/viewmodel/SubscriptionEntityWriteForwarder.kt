/*
 * Implements n_2 for a Subscription, forwarding the three arguments of e to its onEntityWrite and
 * returning that result.
 */
package app.measurement.viewmodel

import H8.n_2
import org.lanvibex.module.core.message.EntityWriteMessage

internal class SubscriptionEntityWriteForwarder(val target: Subscription) :
    n_2<Any, EntityWriteMessage, Any, Any?> {
    override fun e(arg: Any, message: EntityWriteMessage, obj: Any): Any? = target.onEntityWrite(arg, message, obj)
}
