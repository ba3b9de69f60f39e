/*
 * Writes one AppStateEntity as a row of app_state through Room's EntityInsertionAdapter, which
 * prepares the SQL from createQuery and calls bind to fill its eight placeholders before running
 * it. Enums, the instant and the boolean are turned into text or integers here, and the instant
 * goes through the converter held by holder.
 */
package app.notification.db

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl
import app.entity.AppStateEntity
import app.location.AuthorizationStatus

class AppStateInserter(
    val holder: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : EntityInsertionAdapter<AppStateEntity>(
    database
) {
    /**
     * OR ABORT makes a constraint violation fail this insert with an exception. nullif sends NULL
     * instead of 0 for the last placeholder, so an entity whose rowId is 0 never stores the
     * literal key 0.
     */
    override fun createQuery(): String = "INSERT OR ABORT INTO `app_state` (`correspondingTriggerId`,`locationPermission`,`notificationPermission`,`batteryLevel`,`lastRuleUpdate`,`viewState`,`foregroundServiceEnabled`,`appStateId`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))"

    override fun bind(statement: SupportSQLiteStatement, entity: AppStateEntity) {
        statement.bindLong(1, entity.correspondingTriggerId)
        val _tmpEnumString: String = entity.locationPermission.toString()
        statement.bindString(2, _tmpEnumString)
        // Only AUTHORIZED and DENIED map to text. null binds NULL, and any other value throws
        // before the statement runs.
        val _tmp_enumString: String? = with(entity.notificationPermission) {
            when (this) {
                null -> null
                AuthorizationStatus.AUTHORIZED -> "AUTHORIZED"
                AuthorizationStatus.DENIED -> "DENIED"
                else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $this")
            }
        }
        if (_tmp_enumString == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, _tmp_enumString)
        }
        statement.bindLong(4, entity.batteryLevel.toLong())
        val _tmpinstantconverter: Long? = with(holder.instantConverter) {
            entity.lastRuleUpdate.toDbRep()
        }
        if (_tmpinstantconverter == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, _tmpinstantconverter)
        }
        val _tmpEnumString_1: String = entity.viewState.toString()
        statement.bindString(6, _tmpEnumString_1)
        // Stored as an integer: true binds 1 and false binds 0.
        val _tmp: Int = if (entity.foregroundServiceEnabled) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        statement.bindLong(8, entity.rowId)
    }
}
