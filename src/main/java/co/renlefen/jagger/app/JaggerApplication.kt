/*
 * Application subclass that plugs this app's configuration, feature state, tab mapping and
 * dependency provider into MeasurementApplication.
 */
package co.renlefen.jagger.app

import android.content.Context

import app.attribution.ModuleProvider
import app.attribution.ProviderState
import app.attribution.TabSource

import app.callbacks4.ManagedRuntime

import app.device.MeasurementKit

import app.jagger.DependencyProvider
import app.jagger.JaggerConfiguration
import app.jagger.JaggerFeaturesConfiguration
import app.jagger.TabConfigMapper

import app.logging.Logger2

import com.taldatix.measurementapp.app.MeasurementApplication

import dialog.AppConfiguration

internal class JaggerApplication : MeasurementApplication() {

  /**
   * This is a getter, so each read builds a new JaggerConfiguration from the current
   * platformContext, and callers reading it twice get two instances.
   */
  override val configuration: AppConfiguration
    get() = JaggerConfiguration(platformContext)

  /**
   * Likewise, each read creates a new Logger2 tagged "Jagger".
   */
  override val logger: Logger2
    get() = Logger2("Jagger")

  override fun createFeaturesConfiguration(): ProviderState = JaggerFeaturesConfiguration

  override fun createResourceProvider(): TabSource = TabConfigMapper()

  override fun createThemeResolver(
    context: Context,
    measurementKit: ManagedRuntime<MeasurementKit>,
  ): ModuleProvider = DependencyProvider(context)
}
