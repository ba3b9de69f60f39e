/*
 * Answers a SurveyCategoriesMessage with a GET request to the SurveyCategories endpoint and
 * returns the reply as a SurveyCategoriesResponse.
 */
package app.survey.message

import com.taldatix.measurementkit.model.gamification.SurveyCategoriesResponse
import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

class SurveyCategoriesHandler : PluginBase<MeasurementKit>(),
    ResponderListener<SurveyCategoriesMessage, SurveyCategoriesResponse> {

    override suspend fun onMessage(message: SurveyCategoriesMessage): SurveyCategoriesResponse {
        // The request has no path arguments and no body, so every call requests the same resource.
        return apiClient().getRequest(
                Endpoint.SurveyCategories.render(),
                TypeToken<SurveyCategoriesResponse>(typeOf<SurveyCategoriesResponse>()),
                emptyList(),
                emptyList(),
                RequestOptions.Default,
            )
    }

    /**
     * This returns the class literal directly instead of storing it in a messageType field like
     * the sibling handlers.
     */
    override val messageClass: KClass<SurveyCategoriesMessage>
        get() = SurveyCategoriesMessage::class
}
