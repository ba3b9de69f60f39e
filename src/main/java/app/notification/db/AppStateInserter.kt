package app.notification.db

import J0.k_2
import O0.f_2
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl
import app.entity.AppStateEntity
import app.location.AuthorizationStatus

class AppStateInserter(
    val holder: NotificationDatabaseDaos,
    database: RainbowNotificationsDb_Impl
) : k_2<AppStateEntity>(
    database
) {
    /**
     * nullif(?, 0) on appStateId means a rowId of 0 is stored as NULL rather than as key 0. A
     * nonzero rowId that already exists aborts the insert.
     */
    override fun c(): String = "INSERT OR ABORT INTO `app_state` (`correspondingTriggerId`,`locationPermission`,`notificationPermission`,`batteryLevel`,`lastRuleUpdate`,`viewState`,`foregroundServiceEnabled`,`appStateId`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))"

    override fun e(statement: f_2, entity: AppStateEntity) {
        statement.N(entity.correspondingTriggerId, 1)
        val _tmpEnumString: String = entity.locationPermission.toString()
        statement.x(2, _tmpEnumString)
        // The name is mapped explicitly rather than with toString. Any value other than AUTHORIZED
        // or DENIED throws IllegalArgumentException before the statement runs, and null is stored
        // as NULL.
        val _tmp_enumString: String? = with(entity.notificationPermission) {
            when (this) {
                null -> null
                AuthorizationStatus.AUTHORIZED -> "AUTHORIZED"
                AuthorizationStatus.DENIED -> "DENIED"
                else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $this")
            }
        }
        if (_tmp_enumString == null) {
            statement.D(3)
        } else {
            statement.x(3, _tmp_enumString)
        }
        // batteryLevel is widened to Long for N.
        statement.N(entity.batteryLevel.toLong(), 4)
        val _tmpinstantconverter: Long? = with(holder.instantConverter) {
            entity.lastRuleUpdate.toDbRep()
        }
        if (_tmpinstantconverter == null) {
            statement.D(5)
        } else {
            statement.N(_tmpinstantconverter, 5)
        }
        val _tmpEnumString_1: String = entity.viewState.toString()
        statement.x(6, _tmpEnumString_1)
        // The Boolean is stored as 1 or 0.
        val _tmp: Int = if (entity.foregroundServiceEnabled) 1 else 0
        statement.N(_tmp.toLong(), 7)
        statement.N(entity.rowId, 8)
    }
}
