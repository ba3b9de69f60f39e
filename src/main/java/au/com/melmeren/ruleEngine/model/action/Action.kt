package au.com.melmeren.ruleEngine.model.action

import java.io.Serializable

/**
 * Base class for all action models
 *
 * @property actionType String type of the action
 *
 * @suppress
 *
 * This class should not be used directly.
 */
abstract class Action (open val actionType: String) : Serializable {
    /** @suppress */
    enum class ActionType(val jsonName: String) {
        /**
         * Each jsonName is the actionType string an action model defaults to when absent.
         */
        APPLICATION_NOTIFICATION("applicationNotification"),
        ZONE_CHECK_IN_OUT_ACTION("zoneCheckInOut");
    }
}
