package app.survey

import androidx.lifecycle.SavedStateHandle
import app.api.ModelSerializers
import app.callbacks4.ByteOrStringHandler
import app.callbacks4.ChainedMapper
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.measurement.viewmodel.AppInfo
import app.measurement.viewmodel.EnterWebSurveyCoroutine
import app.measurement.viewmodel.ModelRepository
import app.measurement.viewmodel.PersistedValue
import app.resource.BoundResource
import app.resource.LiveResource
import app.resource.ViewModelScope
import app.resource.persistedWriteResource
import codec.JsonCodecCallback
import com.taldatix.measurementkit.model.gamification.EnterWebSurveyRequest
import com.taldatix.measurementkit.model.gamification.WebSurvey
import keys.KeyNames
import mapping.JsonMappingCallback

/**
 * The web-survey entry command serves as the active command for the base survey model.
 */
class WebSurveyViewModel(
  state: SavedStateHandle,
  modelRepository: ModelRepository,
  measurementKit: ManagedRuntime<MeasurementKit>,
  appInfo: AppInfo,
) : BaseSurveyViewModel<WebSurvey>(
  state,
  modelRepository,
  measurementKit,
  appInfo
) {

  companion object {
    const val initialValue = 0
  }

  override val activeCommand: LiveResource<EnterWebSurveyRequest, WebSurvey>
    get() = webSurveys

  val webSurveys: LiveResource<EnterWebSurveyRequest, WebSurvey> = run {
    val context = ViewModelScope(this).coroutineContext
    // Both saved-state keys derive from this one key.
    val key = ModelRepository.stateKey("enterWebSurvey")
    val json = ModelSerializers.json
    // Each encoder must pair with the decoder for the same entry and share one Json instance.
    // Otherwise a saved request or result cannot be read back after restore.
    val argumentDecoder = JsonCodecCallback(4, json)
    val valueDecoder = ByteOrStringHandler(2, json)
    val argumentEncoder = JsonMappingCallback(2, json)
    val valueEncoder = ChainedMapper(2, json)
    // The ".argument" and ".value" suffixes keep the request and the result in separate
    // saved-state entries.
    val argumentKey = KeyNames.concat(key, ".argument")
    val valueKey = KeyNames.concat(key, ".value")
    // Request and result survive process death in the saved state
    val persisted = PersistedValue(
      state,
      argumentKey,
      argumentEncoder,
      argumentDecoder,
      valueKey,
      valueEncoder,
      valueDecoder,
    )
    val enter = EnterWebSurveyCoroutine(2, null)
    val environment = modelRepository.environment
    // Results go through the persisted value rather than a plain forwarder, so a restored process
    // sees the last request and result.
    persistedWriteResource(
      BoundResource(environment.source, "Enter Web Survey", environment.executor, false, enter),
      context,
      null,
      persisted,
    )
  }

  override fun postUpdate(isPrimary: Boolean, shouldRetry: Boolean) {
    super.postUpdate(isPrimary, shouldRetry)
    if (shouldRetry) {
      // A retry clears the web survey command, discarding any request and result it holds.
      webSurveys.reset()
    }
  }
}
