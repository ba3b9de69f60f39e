package app.http.charset

import io.ktor.client.statement.HttpResponse
import io.ktor.http.charset
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import kotlinx.io.readByteArray
import java.nio.charset.Charset

/** Reads a response body as text in the response's charset, or [fallback] when it names none. */
class ResponseHook(
    private val fallback: Charset,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
) : suspend (HttpResponse, ByteReadChannel) -> String {
    override suspend fun invoke(response: HttpResponse, body: ByteReadChannel): String {
        val charset = response.charset() ?: fallback
        return String(body.readRemaining().readByteArray(), charset)
    }
}
