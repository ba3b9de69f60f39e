/*
 * Holds two captured values and a mode number, and invoke() casts them to the types each mode
 * expects before running one action. Mode 0 forwards a shop item click, and mode 1 starts the
 * foreground geolocation service after initialization. The other modes open a card link, apply
 * developer settings, run a work step, or describe a pair's two serial elements. Every mode except
 * 4 returns Unit. Mode 4 passes the input on as a Continuation and returns whatever
 * WorkSteps.execute returns.
 */
package app.shop

import android.app.Notification
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ui.binding.ContentCardBinding
import app.ui.binding.FormBinding2 as DeveloperSettingsBinding
import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider
import com.taldatix.measurementapp.app.DefaultPlaceholder as ExternalLinkHandler
import com.taldatix.measurementapp.lanralix.service.MeasurementForegroundService
import com.taldatix.measurementapp.shop.ShopAdapter
import com.taldatix.measurementkit.model.http.URLParserException
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.module.provider.GeoErrorKind
import com.taldatix.measurementkit.module.provider.GeoLocationProviderException
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import app.device.ConfigKey
import app.devmenu.DevMenuFragment
import app.devmenu.DevMenuNavigator
import lanvibex.cache.ErrorLevel as ErrorSeverity
import app.shop.CompletionHandler
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import app.shop.StartCompletionListener
import app.location.GeoTriggerStarter
import app.shop.ResultRelay
import logging.Logger
import app.shop.LogMessage
import org.lanvibex.model.store.ShopItem
import app.core2.Result as OperationResult
import app.logging.ActivityState
import app.logging.NotificationChannelHelper
import app.shop.ServiceNotifications
import dialog.AppConfiguration as AppBranding
import dialog.ErrorHandler as ErrorPresenter
import dialog.Filter2 as UrlOpener
import app.shop.StartupCallback
import app.shop.TaskSpec
import app.telemetry.ResetStateMessage as ConfigurationUpdate
import net.jalvovia.UrlParser
import app.shop.WorkCoordinator
import app.shop.WorkSteps
import net.jalvovia.scheme

/**
 * One-argument callbacks selected by [mode], each working on the [first] and [second] values
 * it was created with.
 */
class UiEventHandler(
    @JvmField val first: Any?,
    @JvmField val mode: Int,
    @JvmField val second: Any?,
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> {
                // Shop item click: forward the item to the adapter's click handler.
                input as View
                (first as ShopAdapter).onItemClick.invoke(second as ShopItem)
                return Unit
            }
            1 -> {
                // Starts the BlueDot foreground service once initialization succeeded.
                val initializationResult = input as OperationResult<Unit>
                // The callback gets the outcome in one of two ways: directly when initialization
                // failed, or through the relay built below.
                val callback = second as StartupCallback
                // Only a successful initialization goes on to start the service, and a failure
                // result is handed unchanged to the callback in the else branch.
                if (initializationResult is OperationResult.Success) {
                    val provider = first as BlueDotGeoLocationProvider
                    // The flag is cleared before any further check, so it stays false even when
                    // starting the service fails below.
                    provider.initializationPending = false
                    // Every outcome on the success path is reported through this relay around the
                    // callback, not through the callback directly.
                    val onStarted = ResultRelay(5, callback)
                    val activityState = provider.environment().state.activityState
                    // The service is started only while the activity state is Active, and any
                    // other state is reported as a failure that names that state.
                    if (activityState != ActivityState.Active) {
                        onStarted.invoke(
                            OperationResult.failure(
                                IllegalStateException("Foreground service for BlueDot cannot be started in current state: $activityState")
                            )
                        )
                    } else {
                        val measurementState: MeasurementState =
                            (provider.environment().resolve(PersistentStorageProvider::class) as PersistentStorageProvider)
                                .measurementState
                        // Both branding and notificationChannel are held as Lazy, so reading value
                        // here initializes them on first use.
                        val title = ((provider.branding as Lazy<*>).value as AppBranding).notificationTitle()
                        val intent: Intent? = MeasurementForegroundService.createStartIntent(
                            title,
                            provider.environment().platform,
                            provider.serviceConfiguration,
                            measurementState,
                            2131231039,
                            false
                        )
                        // A null intent from createStartIntent is reported as the measurement
                        // state not being active, and no notification is built.
                        if (intent == null) {
                            onStarted.invoke(OperationResult.failure(Exception("Measurement state is not active")))
                        } else {
                            val notification: Notification = ServiceNotifications.build(
                                (provider.notificationChannel as Lazy<*>).value as NotificationChannelHelper,
                                intent
                            )
                            // The notification id is read back from the intent's extras, so the
                            // starter gets the id that the intent itself carries.
                            val notificationId = (ServiceNotifications.Extra.NotificationId.read(intent) as Number).toInt()
                            // Any throwable from the permission check or from starting is logged
                            // and reported as a failure through the relay instead of propagating.
                            try {
                                if (!provider.hasRequiredPermissions()) {
                                    onStarted.invoke(
                                        OperationResult.failure(
                                            GeoLocationProviderException(
                                                "Required permissions are not present",
                                                GeoErrorKind.Permission,
                                                ErrorSeverity.Fatal
                                            )
                                        )
                                    )
                                } else {
                                    // The notification and its id are set on the starter before
                                    // start() runs, and completion comes back through
                                    // StartCompletionListener wrapping the relay.
                                    val starter = GeoTriggerStarter()
                                    starter.notification = notification
                                    starter.notificationId = notificationId
                                    starter.start(provider.environment().platform, StartCompletionListener(onStarted))
                                }
                            } catch (e: Throwable) {
                                Logger.main.error(LogMessage(2, e))
                                onStarted.invoke(OperationResult.failure(e))
                            }
                        }
                    }
                } else {
                    callback.invoke(initializationResult)
                }
                return Unit
            }
            2 -> {
                // Opens the card's link when the card, its view and the activity are available.
                input as View
                val url = (second as ExternalLinkHandler).linkUrl
                val handler = second as ExternalLinkHandler
                val view: View? = handler.currentView()
                val activity: FragmentActivity? = handler.fragment.activity
                // Nothing happens unless all three are present. For example, a card with no link
                // URL, or a fragment no longer attached to an activity, ignores the click.
                if (url != null && view != null && activity != null) {
                    ((handler.urlOpener as Lazy<*>).value as UrlOpener).open(url, activity)
                }
                return Unit
            }
            3 -> {
                // Applies the developer menu's server and override settings.
                input as View
                val binding = second as DeveloperSettingsBinding
                val serverUrl = binding.serverUrlInput.text.toString()
                val countryText = binding.countryCodeInput.text.toString()
                val isoCountries = Locale.getISOCountries()
                // Only exact codes from Locale.getISOCountries(), which are uppercase two-letter
                // codes, are accepted. So "us" or "USA" leaves the country override unset.
                val countryCode = if (isoCountries.toSet().contains(countryText)) countryText else null
                // Empty or non-numeric text gives null, which leaves the days override out.
                val daysSinceFirstSignIn = binding.daysSinceFirstSignInInput.text.toString().toIntOrNull()
                val developmentMode = binding.developmentModeCheckBox.isChecked
                val fragment = first as DevMenuFragment
                // A URLParserException from the server URL skips every setting change and shows
                // the error instead. The menu is closed in both cases.
                try {
                    val url = UrlParser.parse(serverUrl).build()
                    // The parsed port is kept unless it is 0, in which case the scheme's default
                    // port is stored instead.
                    val port = if (url.port != 0) url.port else url.scheme.defaultPort
                    // Host, port and scheme are always written, while the two overrides are added
                    // only when their input parsed.
                    val values = mutableMapOf(
                        ConfigKey.ServiceHost.key() to url.host,
                        ConfigKey.ServicePort.key() to port.toString(),
                        ConfigKey.ServiceScheme.key() to url.scheme.name
                    )
                    if (countryCode != null) {
                        values[ConfigKey.CountryCodeOverride.key()] = countryCode
                    }
                    if (daysSinceFirstSignIn != null) {
                        values[ConfigKey.DaysSinceFirstSignInOverride.key()] = daysSinceFirstSignIn.toString()
                    }
                    // Settings are applied to developerSettings first, and the configuration read
                    // back from it is what gets submitted along with the persist flag.
                    fragment.developerSettings().setConfiguration(values)
                    fragment.developerSettings().setDevelopmentMode(developmentMode)
                    val runner = fragment.taskRunner()
                    val persist = (fragment.binding() as DeveloperSettingsBinding).persistCheckBox.isChecked
                    val configuration: Map<String, String> = fragment.developerSettings().configuration
                    runner.submit(ConfigurationUpdate(configuration, persist), CompletionHandler(2, fragment))
                } catch (e: URLParserException) {
                    ((fragment.errorPresenter as Lazy<*>).value as ErrorPresenter).show(e, fragment.requireActivity())
                }
                (fragment.navigator() as DevMenuNavigator).close(fragment, false)
                return Unit
            }
            4 -> {
                // The call is delegated unchanged, with the input cast to a Continuation, and its
                // return value becomes this callback's result.
                return WorkSteps.execute(first as WorkCoordinator, second as TaskSpec, input as Continuation<*>)
            }
            else -> {
                // Describes a pair as its "first" and "second" elements.
                val builder = input as ClassSerialDescriptorBuilder
                // The element names and their order are fixed as first and then second, each
                // taking the descriptor of the matching captured serializer.
                builder.element("first", (first as KSerializer<*>).descriptor)
                builder.element("second", (second as KSerializer<*>).descriptor)
                return Unit
            }
        }
    }
}
