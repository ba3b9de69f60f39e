/*
 * Holds small mappers selected by `$kind`: reading the terms URL, shop items or the current route,
 * joining a key and value, reporting a result as an event, and configuring a JSON builder. Kinds 2
 * and 3 run for their side effect and return Unit.
 */
package app.lambdas

import app.core2.Result
import app.attribution.DeferredSupplier
import app.http.plugins.PluginEvent
import androidx.navigation.NavController
import app.observable.MeasurementKitTag
import com.taldatix.measurementkit.model.common.Configuration
import kotlinx.serialization.json.JsonBuilder
import org.lanvibex.model.store.ShopItemListResponse

class MiscMapper(val `$kind`: Int) : Function1<Any, Any?> {
  override fun invoke(param: Any): Any? {
    return when (`$kind`) {
      0 -> ((param as Configuration).termsUrl)
      1 -> {
        val pair = param as Pair<String?, *>

        val key = pair.first
        val value = pair.second
        // Nothing is encoded here. A null value gives the key alone, and a null key prints as
        // "null", so (null, 1) gives "null=1".
        if (value != null) "$key=$value" else key
      }
      2 -> {
        val result = param as Result<*>
        // Only Success emits the plain event. Any other result is reported as a failure
        // carrying that result.
        if (result is Result.Success<*>) {
          MeasurementKitTag.DEFAULT.emit(PluginEvent(4))
        } else {
          MeasurementKitTag.DEFAULT.emitFailure(DeferredSupplier(4, result))
        }
        Unit
      }
      3 -> {
        val builder = param as JsonBuilder
        // Lenient parsing, ignoring unknown keys and coercing input values let decoding accept
        // unexpected JSON, while encodeDefaults writes fields that still hold their defaults.
        builder.useAlternativeNames = true
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
        builder.encodeDefaults = true
        builder.decodeEnumsCaseInsensitive = false
        builder.allowStructuredMapKeys = false
        builder.allowSpecialFloatingPointValues = false
        builder.coerceInputValues = true
        builder.allowTrailingComma = false
        Unit
      }
      4 -> ((param as ShopItemListResponse).shopItems)
      // Kind 5 and any other kind read the same route, which is null when no destination is
      // current.
      5 -> ((param as NavController).currentDestination?.route)
      else -> ((param as NavController).currentDestination?.route)
    }
  }
}
