package app.notification.db

import J0.k_2
import O0.f_2
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl
import app.entity.LifecycleEventEntity

class EventLifecycleInserter(
    val holder: NotificationDatabaseDaos,
    database: RainbowNotificationsDb_Impl
) : k_2<LifecycleEventEntity>(
    database
) {
    /**
     * The column order here fixes bind indexes 1 to 5 in e(). Every column is bound explicitly,
     * with no nullif, so each insert writes exactly the values the entity holds.
     */
    override fun c(): String = "INSERT OR ABORT INTO `event_lifecycle` (`eventType`,`correspondingNotificationId`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?)"

    override fun e(statement: f_2, entity: LifecycleEventEntity) {
        // eventType is stored by its enum name. EventLifecycleLoader reads it back with valueOf,
        // so renaming a constant breaks rows already stored.
        val _tmpEnumString: String = entity.eventType.toString()
        statement.x(1, _tmpEnumString)
        statement.N(entity.correspondingNotificationId, 2)
        val _tmpinstantconverter: Long? = with(holder.instantConverter) {
            entity.eventTime.toDbRep()
        }
        if (_tmpinstantconverter == null) {
            statement.D(3)
        } else {
            statement.N(_tmpinstantconverter, 3)
        }
        val _tmpLocalEventTime: String? = entity.localEventTime
        if (_tmpLocalEventTime == null) {
            statement.D(4)
        } else {
            statement.x(4, _tmpLocalEventTime)
        }
        statement.N(entity.triggerId, 5)
    }
}
