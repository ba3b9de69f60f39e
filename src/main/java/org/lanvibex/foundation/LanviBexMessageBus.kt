/*
 * Declares the bus contract. Components are registered, and messages are sent by suspending,
 * blocking, callback or scheduled posting without a result. Listeners and topic subscriptions each
 * return a Removable that detaches them.
 */
package org.lanvibex.foundation

import app.callbacks4.Removable
import app.callbacks4.TypedSource
import app.callbacks4.ValueConsumer
import app.core2.Result
import background.MessageListener
import lanvibex.cache.Feature

interface LanviBexMessageBus {

    val configuration: Map<String, String>

    fun registerComponent(
        component: Feature,
        validateDependencies: Boolean
    )

    fun runWhenReady(block: () -> Unit)

    /**
     * Unlike sendBlocking and requestAsync, the result is untyped, so callers must cast it
     * themselves.
     */
    suspend fun sendMessage(message: LanviBexMessage<*>): Any?

    fun <R, T : LanviBexMessage<out R>> sendBlocking(message: T): R

    fun addMessageListener(listener: MessageListener): Removable

    fun <R, T : LanviBexMessage<out R>> requestAsync(message: T, callback: (Result<R>) -> Unit)

    fun <R, T : LanviBexMessage<out R>> postMessage(
        message: T,
        options: LanviBexScheduleOptions
    )

    fun <T> subscribe(
        topic: TypedSource<T>,
        replay: Boolean,
        subscriber: ValueConsumer<T>
    ): Removable

}
