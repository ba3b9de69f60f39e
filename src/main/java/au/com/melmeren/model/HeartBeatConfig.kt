/*
 * Holds the heartbeat interval setting, which defaults to 21600 when it is not supplied.
 */
package au.com.melmeren.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HeartBeatConfig(val heartbeatInterval: Int  = 21600) {

}
