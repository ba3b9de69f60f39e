package app.configuration

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import format.TypeToken
import kotlin.reflect.KClass
import plugin.PluginBase
import rest.RequestOptions

/**
 * Answers FetchConfigurationMessage: loads the configuration for the user's language from the
 * backend and stores it. The request is authenticated only while a user is signed in, since the
 * configuration is needed before the login too.
 */
internal class ConfigurationFetchPlugin : PluginBase<MeasurementKit>(),
    ResponderListener<FetchConfigurationMessage, Configuration> {

    override val messageClass: KClass<FetchConfigurationMessage> = FetchConfigurationMessage::class

    override suspend fun onMessage(message: FetchConfigurationMessage): Configuration {
        val storage = context.resolve(PersistentStorageProvider::class)
        val configuration = apiClient().getRequest(
            path = Endpoint.LocalizedConfiguration.render(listOf(storage.locale.language)),
            responseType = TypeToken<Configuration>(),
            options = RequestOptions(useAuthentication = context.state == MeasurementKit.LoggedIn),
        )
        storage.configuration = configuration
        return configuration
    }
}
