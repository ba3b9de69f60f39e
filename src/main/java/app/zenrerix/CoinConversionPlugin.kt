package app.zenrerix

import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.gamification.reward.RewardAmount
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.Intent2
import app.logging.PowerState
import app.logging.checkAvailability
import app.logging.checkLevel
import app.logging.checkState
import app.observable.observe
import background.AnalyticsModule
import background.ConfigurationHandler
import lanvibex.cache.Feature
import com.taldatix.measurementkit.model.common.ClientKey
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import com.taldatix.measurementkit.module.provider.TransientStorageProvider
import dialog.DialogUpdateHandler
import network.ApiClient

class CoinConversionPlugin : AnalyticsModule {

	private companion object {
		/**
		 * Country codes are compared exactly and are case-sensitive.
		 */
		val ENABLED_COUNTRIES: List<String> = listOf(
			"US"
		)
	}

	private lateinit var context: RuntimeBase.PluginContext
	private lateinit var persistentStorage: PersistentStorageProvider
	private lateinit var transientStorage: TransientStorageProvider

	override fun onCreate() {}

	override fun onPause() {}

	/**
	 * Relies on attach having run first, because reading the lateinit storage fields before that
	 * throws.
	 */
	override fun onStart() {
		// Drops only a trailing ".00", so "5.00" shows as "5" but "5.50" stays unchanged.
		RewardAmount.formatter = {
			it.removeSuffix(".00")
		}
		// Applies the stored country now, and the observer below handles later changes.
		persistentStorage.countryCode?.let {
			updateCoinConversion(it)
		}
		persistentStorage.observe(
			PersistentStorage::countryCode, false, DialogUpdateHandler{
				updateCoinConversion(it)
			}
		)
	}

	override fun onRequest(availability: Availability) {
		availability.checkAvailability() }

	override fun onResponse(event: AccountEvent) {
		event.checkLevel() }

	override fun onError(error: Throwable): Boolean {
		return false
	}

	private fun updateCoinConversion(countryCode: String) {
		val apiClient = context.resolve(ApiClient::class) as ApiClient
		val clientKey = ClientKey.entries.find{
			it.code == apiClient.clientCode
		}
		// This is written even when false, so a change to an unlisted country, or an unknown
		// client code, turns conversion off.
		transientStorage.coinToUsdConversionEnabled = if (countryCode in ENABLED_COUNTRIES && clientKey != null){
			clientKey.isMediaRewards
		}else false
	}
	

	override fun onResume() {}

	override fun onAction(powerState: PowerState) {
		powerState.checkState() }

	override fun onLifecycle(feature: Feature, enabled: Boolean) {
		ConfigurationHandler.handleFeature(feature) }

	override fun onStop() {}

	override fun onDestroy() {}

	override fun onRestart() {}

	override fun onTrigger(trigger: String) {}

	override fun onReset() {}

	override fun onIntent(intent: Intent2) {}

	override fun onConfiguration(values: Map<*, *>) {
		ConfigurationHandler.handleConfiguration(values) }

	override fun onLowMemory() {}

	override fun getRequiredPermissions(): Array<String> {
		return emptyArray()
	}

	/**
	 * This must run before onStart, which reads these fields.
	 */
	override fun attach(context: RuntimeBase.PluginContext) {
		this.context = context
		persistentStorage = context.resolve(PersistentStorageProvider::class)
		transientStorage = context.resolve(TransientStorageProvider::class)
	}

	override fun onEventPair(state1: ConnectionState, state2: ConnectionState) {
		ConfigurationHandler.handleConnectionChange(state1, state2)
	}
}
