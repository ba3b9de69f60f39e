package logging

import io.ktor.util.logging.KtorSimpleLogger
import io.ktor.util.logging.Logger

/** The HTTP engine's logger. */
object LoggerHolder {
    @JvmField
    val logger: Logger = KtorSimpleLogger("io.ktor.client.engine.HttpClientEngine")
}
