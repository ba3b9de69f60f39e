package app.segment

import java.util.Date

/**
 * Both times default to construction time when not supplied.
 */
abstract class TimestampedEntity(
    val id: String,
    val creationTime: Date = Date(),
    val lastUpdateTime: Date = Date(),
) {
    /**
     * Does nothing by default; subclasses override to apply data, which may be null.
     */
    open fun update(data: Any?) {
    }
}
