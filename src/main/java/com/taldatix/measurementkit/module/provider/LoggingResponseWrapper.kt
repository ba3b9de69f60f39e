package com.taldatix.measurementkit.module.provider

import app.service.tasks.ResponseBuilder
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.utils.io.ByteReadChannel

/**
 * A body observed for logging: it reads from [readChannel], the copy the logger's observer
 * feeds, and otherwise describes itself as [delegate] does.
 */
internal class LoggingResponseWrapper(
    private val delegate: ResponseBuilder,
    private val readChannel: ByteReadChannel,
) : ResponseBuilder.ChannelContent() {
    override val contentType: ContentType? get() = delegate.contentType
    override val contentLength: Long? get() = delegate.contentLength
    override val status: HttpStatusCode? get() = delegate.status

    override fun readChannel(): ByteReadChannel = readChannel
}
