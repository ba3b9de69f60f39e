/*
 * Sends a response body into the given channel and, for streamed bodies, also into a second
 * channel that the function returns wrapped for logging. A byte-array body is written in one go
 * and the channel is closed. Channel and writer bodies are pumped on an IO coroutine in chunks of
 * up to 4096 bytes, and each chunk goes to both targets. Any other content kind only closes the
 * channel.
 */
package com.taldatix.measurementkit.module.provider

import buffer.copy
import core.CoroutineScopeHolder
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.readRemaining
import io.ktor.utils.io.writeByteArray
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writer
import kotlinx.coroutines.Dispatchers
import launcher.launchSafely
import app.service.tasks.ResponseBuilder
import app.service.tasks.ResponseBuilder.ByteArrayContent
import app.service.tasks.ResponseBuilder.ChannelContent
import app.service.tasks.ResponseBuilder.WriterContent
import java.io.IOException

internal suspend fun ResponseBuilder.observe(
    platformContext: CoroutineScopeHolder,
    channel: ByteChannel,
): ResponseBuilder {
    // The branches for streamed bodies return early with a wrapper; the other branches fall
    // through and return this builder unchanged.
    when (this) {
        is ByteArrayContent -> {
            val content = bytes()
            channel.writeByteArray(content)
            channel.close()
        }

        is ChannelContent -> {
            // Create a new channel in order to log the write operations
            val debugChannel = ByteChannel()
            val originChannel = readChannel()

            platformContext.launchSafely(Dispatchers.IO) {
                try {
                    // The loop runs while the source still has data and at least one target
                    // accepts writes, so it ends once both targets are closed even if the source
                    // has more.
                    while (!originChannel.isClosedForRead && (!channel.isClosedForWrite || !debugChannel.isClosedForWrite)) {
                        // Each packet holds at most 4096 bytes and is copied once per target, so
                        // the second write still gets the full bytes.
                        originChannel.readRemaining(4096).use { packet ->
                            try {
                                channel.writeFully(packet.copy())
                                debugChannel.writeFully(packet.copy())
                            } catch (e: Throwable) {
                                // A failed write cancels the source and closes both targets with
                                // the error, which ends the loop at its next check.
                                originChannel.cancel(e)
                                channel.close(e)
                                debugChannel.close(e)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    channel.close(e)
                    debugChannel.close(e)
                } finally {
                    // Both targets are closed however the loop ends, so their readers see the end
                    // of input.
                    channel.close()
                    debugChannel.close()
                }
            }

            // The returned wrapper reads from debugChannel, while channel receives the same bytes
            // in parallel.
            return LoggingResponseWrapper(
                delegate = this,
                readChannel = debugChannel,
            )
        }

        is WriterContent -> {
            // Create a new channel in order to log the write operations
            val debugChannel = ByteChannel()
            // writeTo runs in a writer coroutine, and the channel it fills becomes the source for
            // the same copy loop.
            val originChannel = platformContext.writer(Dispatchers.IO) {
                writeTo(this.channel)
            }.channel

            // If the writer has already closed with nothing left to read, its cause is thrown, or
            // an IOException when it has none.
            if (originChannel.isClosedForRead) {
                throw originChannel.closedCause ?: IOException("Channel was closed, please inspect exception")
            }

            platformContext.launchSafely(Dispatchers.IO) {
                try {
                    // This is the same pump loop as in the ChannelContent branch.
                    while (!originChannel.isClosedForRead && (!channel.isClosedForWrite || !debugChannel.isClosedForWrite)) {
                        originChannel.readRemaining(4096).use { packet ->
                            try {
                                channel.writeFully(packet.copy())
                                debugChannel.writeFully(packet.copy())
                            } catch (e: Throwable) {
                                originChannel.cancel(e)
                                channel.close(e)
                                debugChannel.close(e)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    channel.close(e)
                    debugChannel.close(e)
                } finally {
                    channel.close()
                    debugChannel.close()
                }
            }

            return LoggingResponseWrapper(
                delegate = this,
                readChannel = debugChannel,
            )
        }

        else -> channel.close()
    }
    return this
}
