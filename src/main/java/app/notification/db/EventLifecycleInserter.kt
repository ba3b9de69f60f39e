/*
 * Writes one LifecycleEventEntity into event_lifecycle through Room's EntityInsertionAdapter, with
 * bind filling the five placeholders of createQuery in column order.
 */
package app.notification.db

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl
import app.entity.LifecycleEventEntity

class EventLifecycleInserter(
    val holder: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : EntityInsertionAdapter<LifecycleEventEntity>(
    database
) {
    /**
     * Unlike the app_state insert, every column is supplied as given, triggerId included, with no
     * nullif. OR ABORT turns a constraint clash into an exception.
     */
    override fun createQuery(): String = "INSERT OR ABORT INTO `event_lifecycle` (`eventType`,`correspondingNotificationId`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: LifecycleEventEntity) {
        val _tmpEnumString: String = entity.eventType.toString()
        statement.bindString(1, _tmpEnumString)
        statement.bindLong(2, entity.correspondingNotificationId)
        val _tmpinstantconverter: Long? = with(holder.instantConverter) {
            entity.eventTime.toDbRep()
        }
        // The converter may return null for the instant, and then eventTime is stored as NULL
        // rather than as a number.
        if (_tmpinstantconverter == null) {
            statement.bindNull(3)
        } else {
            statement.bindLong(3, _tmpinstantconverter)
        }
        val _tmpLocalEventTime: String? = entity.localEventTime
        if (_tmpLocalEventTime == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, _tmpLocalEventTime)
        }
        statement.bindLong(5, entity.triggerId)
    }
}
