package app.service.tasks

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.copyTo
import io.ktor.utils.io.writeFully

/**
 * The body of a message to the backend, in one of the forms a client can send: whole bytes, a
 * channel to read from, or a writer that fills a channel. [toOutgoingContent] gives the ktor body.
 */
sealed class ResponseBuilder {
    open val contentType: ContentType? get() = null
    open val contentLength: Long? get() = null
    open val status: HttpStatusCode? get() = null

    /** Writes the whole body into [channel]; the channel is left open. */
    abstract suspend fun writeTo(channel: ByteWriteChannel)

    /** The body as ktor sends it. */
    abstract fun toOutgoingContent(): OutgoingContent

    /** A body held in memory. */
    abstract class ByteArrayContent : ResponseBuilder() {
        abstract fun bytes(): ByteArray

        override val contentLength: Long? get() = bytes().size.toLong()

        override suspend fun writeTo(channel: ByteWriteChannel) {
            channel.writeFully(bytes())
        }

        override fun toOutgoingContent(): OutgoingContent {
            val source = this
            return object : OutgoingContent.ByteArrayContent() {
                override val contentType: ContentType? get() = source.contentType
                override val contentLength: Long? get() = source.contentLength
                override val status: HttpStatusCode? get() = source.status
                override fun bytes(): ByteArray = source.bytes()
            }
        }
    }

    /** A body read from a channel; each call of [readChannel] gives the body from its start. */
    abstract class ChannelContent : ResponseBuilder() {
        abstract fun readChannel(): ByteReadChannel

        override suspend fun writeTo(channel: ByteWriteChannel) {
            readChannel().copyTo(channel)
        }

        override fun toOutgoingContent(): OutgoingContent {
            val source = this
            return object : OutgoingContent.ReadChannelContent() {
                override val contentType: ContentType? get() = source.contentType
                override val contentLength: Long? get() = source.contentLength
                override val status: HttpStatusCode? get() = source.status
                override fun readFrom(): ByteReadChannel = source.readChannel()
            }
        }
    }

    /** A body that writes itself into the channel it is given. */
    abstract class WriterContent : ResponseBuilder() {
        override fun toOutgoingContent(): OutgoingContent {
            val source = this
            return object : OutgoingContent.WriteChannelContent() {
                override val contentType: ContentType? get() = source.contentType
                override val contentLength: Long? get() = source.contentLength
                override val status: HttpStatusCode? get() = source.status
                override suspend fun writeTo(channel: ByteWriteChannel) = source.writeTo(channel)
            }
        }
    }

    /** No body at all. */
    object NoContent : ResponseBuilder() {
        override val contentLength: Long? get() = 0L

        override suspend fun writeTo(channel: ByteWriteChannel) = Unit

        override fun toOutgoingContent(): OutgoingContent = object : OutgoingContent.NoContent() {}
    }

    /**
     * A body made only when it is sent, by [factory]; [build] makes it (once) and every other
     * member reads the built body.
     */
    class Pending(private val factory: () -> ResponseBuilder) : ResponseBuilder() {
        private val built by lazy(factory)

        fun build(): ResponseBuilder = built

        override val contentType: ContentType? get() = built.contentType
        override val contentLength: Long? get() = built.contentLength
        override val status: HttpStatusCode? get() = built.status

        override suspend fun writeTo(channel: ByteWriteChannel) = built.writeTo(channel)

        override fun toOutgoingContent(): OutgoingContent = built.toOutgoingContent()
    }
}
