package app.logging

import app.core2.LazyThreadLocal
import org.lanvibex.common.UUID

object LoggerRegistry {
    val cache: LazyThreadLocal<MutableMap<UUID, Any>> =
        LazyThreadLocal { mutableMapOf() }

    // Every logger shares the global minimum level.
    fun levelOf(h: Logger2): LogLevel {
        // Changing Logger2.minLevel affects all loggers from their next call.
        return Logger2.minLevel
    }
}
