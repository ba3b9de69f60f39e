/*
 * Answers a MeasurementMessage with a GET to the tasks endpoint and returns the parsed
 * TaskListResponse. Each of the message's types is sent by name under the types query key, and
 * includeDetails is sent as the text true or false under include_details.
 */
package app.gamification.query

import app.api2.ApiPaths
import app.callbacks4.ConnectionState
import app.gamification.reward.RewardSource.TasksSource
import background.ResponderListener
import format.TypeToken
import message.MeasurementMessage
import plugin.PluginBase
import rest.RequestOptions
import org.lanvibex.model.gamification.TaskListResponse

/** Fetches the task list for the task types carried by the message. */
internal class TaskListHandler<S : ConnectionState> : PluginBase<S>(), ResponderListener<MeasurementMessage, TaskListResponse> {
    override val messageClass = MeasurementMessage::class
    override suspend fun onMessage(
        message: MeasurementMessage
    ): TaskListResponse {
        val types = message.types
        // No path segments are appended, so the request goes to the bare tasks endpoint.
        return apiClient().getRequest(
            ApiPaths.buildApiPath(TasksSource.ENDPOINT, emptyList<String>().toList()),
            TypeToken<TaskListResponse>(),
            listOf(
                "types" to types.map { it.name },
                "include_details" to listOf(message.includeDetails.toString())
            ),
            emptyList(),
            RequestOptions.Default
        )
    }
}
