package au.com.melmeren.ruleEngine.model.action

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Action that sends a notification
 *
 * @property customData Custom data of the notification.
 *
 * @property actionType Type of the action
 *
 * @suppress
 *
 * This class should not be used directly.
 *
 *  */
@JsonClass(generateAdapter = true)
data class ApplicationNotificationAction (
    val customData: Map<String, String> = emptyMap(),
    override val actionType: String = ActionType.APPLICATION_NOTIFICATION.jsonName
) : Action(actionType), Serializable {

}
