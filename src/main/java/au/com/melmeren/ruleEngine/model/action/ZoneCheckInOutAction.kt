package au.com.melmeren.ruleEngine.model.action

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Action that checks in / out of a zone and may optionally send a notification
 *
 * @property checkOut True to check out of a zone, False to check in
 *
 * @property notifyApplication True to notify application of event
 *
 * @property suppressionSeconds Suppression period in seconds
 *
 * @property zoneId ID of targeted zone
 *
 * @property zoneName Name of targeted zone
 *
 * @property zoneDescription Description of targeted zone
 *
 * @property actionType Type of the action
 *
 * @suppress
 *
 * This class should not be used directly.
 */
@JsonClass(generateAdapter = true)
data class ZoneCheckInOutAction(
    val checkOut: Boolean,
    val notifyApplication: Boolean,
    val suppressionSeconds: Double = 0.0,
    val zoneId: String,
    val zoneName: String,
    val zoneDescription: String,
    override val actionType: String = ActionType.ZONE_CHECK_IN_OUT_ACTION.jsonName
) : Action(actionType),  Serializable {

}
