/*
 * Supplies BaseSurveyViewModel with its active command, a write resource that enters a web survey
 * with an EnterWebSurveyRequest and yields a WebSurvey. The last request and the last result are
 * stored as JSON in the SavedStateHandle under keys built from a class-qualified name. The
 * resource is reset whenever an update asks for a retry.
 */
package app.survey

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.api.ModelSerializers
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.measurement.viewmodel.AppInfo2
import app.measurement.viewmodel.ModelRepository
import app.measurement.viewmodel.PersistedValue
import app.measurement.viewmodel.enterWebSurveyCoroutine
import app.resource.LiveResource
import app.resource.SaveEntityWriteResource
import app.resource.persistedWriteResource
import com.taldatix.measurementkit.model.gamification.EnterWebSurveyRequest
import com.taldatix.measurementkit.model.gamification.WebSurvey
import format.JsonFormat
import format.TypeToken

class WebSurveyViewModel(
  state: SavedStateHandle,
  modelRepository: ModelRepository,
  measurementKit: ManagedRuntime<MeasurementKit>,
  appInfo: AppInfo2,
) : BaseSurveyViewModel<WebSurvey>(
  state,
  modelRepository,
  measurementKit,
  appInfo
) {

  companion object {
    const val initialValue = 0
  }

  /**
   * The getter returns webSurveys on every access, so the base class always works with this same
   * resource.
   */
  override val activeCommand: LiveResource<EnterWebSurveyRequest, WebSurvey>
    get() = webSurveys

  val webSurveys: LiveResource<EnterWebSurveyRequest, WebSurvey> = run {
    val context = viewModelScope.coroutineContext
    val key = ModelRepository.qualifyWithClassName("enterWebSurvey")
    val json = JsonFormat(ModelSerializers.serializersModule)
    val argumentDecoder = { bytes: ByteArray -> json.decode(TypeToken(EnterWebSurveyRequest::class), bytes) }
    val valueDecoder = { bytes: ByteArray -> json.decode(TypeToken(WebSurvey::class), bytes) }
    // Both encoders pass null through, so an absent request or survey stays null instead of being
    // encoded.
    val argumentEncoder = { request: EnterWebSurveyRequest? -> request?.let { json.encode(TypeToken(EnterWebSurveyRequest::class), it) } }
    val valueEncoder = { survey: WebSurvey? -> survey?.let { json.encode(TypeToken(WebSurvey::class), it) } }
    // Both keys share the class-qualified prefix and differ only by the .argument or .value
    // suffix.
    val argumentKey = "$key.argument"
    val valueKey = "$key.value"
    // Request and result survive process death in the saved state
    val persisted = PersistedValue(
      state,
      valueKey,
      valueDecoder,
      valueEncoder,
      argumentKey,
      argumentDecoder,
      argumentEncoder,
    )
    val environment = modelRepository.repository
    persistedWriteResource(
      SaveEntityWriteResource(environment.store, "Enter Web Survey", environment.measurementKit, false) { request: EnterWebSurveyRequest ->
        enterWebSurveyCoroutine(request)
      },
      context,
      null,
      persisted,
    )
  }

  override fun postUpdate(isPrimary: Boolean, shouldRetry: Boolean) {
    super.postUpdate(isPrimary, shouldRetry)
    if (shouldRetry) {
      // The survey resource is reset only on retry, after the base class has handled the update.
      webSurveys.reset()
    }
  }
}
