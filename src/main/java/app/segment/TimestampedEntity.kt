/*
 * Base entity holding an id plus creation and update times, both defaulting to now.
 */
package app.segment

import java.util.Date

abstract class TimestampedEntity(
    open val id: String,
    open val creationTime: Date = Date(),
    open val lastUpdateTime: Date = Date(),
) {
    open fun update(data: Any?) {
    }
}
