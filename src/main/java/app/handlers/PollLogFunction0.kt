/*
 * Bundles several unrelated zero-argument actions into one Function0 that is picked by tag. Each
 * branch casts the captured object to the type that branch expects. Most branches only build a log
 * or diagnostic string. Others build placeholder parameters, send a storage request, read a
 * locale's decimal separator or create a further ActionThunk. Any tag outside 0 to 7 falls through
 * to the PendingTask message, so a wrong tag and capture pair fails at the cast.
 */
package app.handlers

import app.callbacks.ActionThunk
import app.callbacks.request
import app.configuration.PersistentStorageMessage
import app.params.ParameterFactory
import app.tasks.PendingTask
import com.appsflyer.deeplink.DeepLinkResult
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.login.EmailAddressLoginFragment
import com.taldatix.measurementapp.polls.PollsFragment
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import com.taldatix.measurementkit.module.provider.AppTracking
import com.taldatix.measurementkit.module.provider.PersistentStorage
import format.SerialLocale
import java.text.DecimalFormat
import java.text.NumberFormat
import au.com.melmeren.point.net.engine.event.GeoTriggerEvent

class PollLogFunction0(
    val tag: Int,
    val capture: Any?,
) : Function0<Any?> {
    override operator fun invoke(): Any? =
        when (tag) {
            0 -> {
                // Builds placeholder parameters whose callback requests the fragment's next page.
                val fragment = capture as PollsFragment
                // No appearance is set here.
                ParameterFactory.create(
                    fragment,
                    DefaultPlaceholder.PlaceholderOptions(
                        placeholderContainerProvider = { fragment.placeholderContainer },
                        callback = { fragment.nextPage() },
                    ),
                )
            }
            1 ->
                (capture as ZenreRixWinnersFragment).measurementKit().request<PersistentStorage>(PersistentStorageMessage())
            2 -> "Deep link error: ${(capture as DeepLinkResult).error}"
            3 -> "BlueDot entered zone: ${capture as GeoTriggerEvent}"
            4 -> {
                val format =
                    NumberFormat.getInstance((capture as SerialLocale).javaLocale)
                        as DecimalFormat
                // Returns the separator character, for example '.' for an English locale and ','
                // for German. The cast assumes the locale's NumberFormat is a DecimalFormat.
                format.decimalFormatSymbols.decimalSeparator
            }
            5 -> "App tracking is not enabled for app: ${(capture as AppTracking.AppEvent).appIdentifier}"
            6 ->
                ActionThunk(4, capture as EmailAddressLoginFragment)
            7 -> "${capture as String}: going to server"
            else -> "${capture as PendingTask}: cancel"
        }
}
