/*
 * Supplies the AppConfiguration on demand by resolving it from Koin's global container with the
 * configuration value as the lookup key, fresh on every call rather than cached.
 */
package app.lanralix

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin
import dialog.AppConfiguration
import org.koin.core.context.GlobalContext

internal class ServiceDependencyProvider(
  serviceInstance: MeasurementStatusNotificationPlugin,
  private val configuration: CommonDependency.APP_CONFIGURATION
): () -> AppConfiguration
{
  // Koin must already be started when this is first invoked.
  override fun invoke(): AppConfiguration =
      GlobalContext.get().get<AppConfiguration>(configuration)
}
