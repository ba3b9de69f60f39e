/*
 * Decides whether coin rewards are shown as dollars and stores that decision in
 * transientStorage.isCoinToUsdConversionEnabled. attach fills the lateinit context and storage
 * fields that activate reads. activate installs the RewardAmount formatter, applies the stored
 * country code once and then observes it, so each country change reruns updateCoinConversion. The
 * flag is true only when the country is in ENABLED_COUNTRIES and the REST client's id matches a
 * ClientKey whose isMediaRewards returns true.
 */
package app.zenrerix

import app.callbacks4.RuntimeBase
import app.gamification.reward.RewardAmount
import app.lambdas.ClickHandler
import app.observable.observe
import background.AnalyticsModule
import com.taldatix.measurementkit.model.common.ClientKey
import com.taldatix.measurementkit.module.provider.MeasurementKitRestProvider
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import com.taldatix.measurementkit.module.provider.TransientStorageProvider

class CoinConversionPlugin : AnalyticsModule {

	private companion object {
		val ENABLED_COUNTRIES: List<String> = listOf(
			"US"
		)
	}

	private lateinit var context: RuntimeBase<*>.PluginContext
	private lateinit var persistentStorage: PersistentStorageProvider
	lateinit var transientStorage: TransientStorageProvider
		private set

	override fun activate() {
		// Coin amounts are shown as dollars while the conversion is enabled (ClickHandler kind 4).
		@Suppress("UNCHECKED_CAST")
		RewardAmount.formatter = ClickHandler(4, this) as (RewardAmount) -> RewardAmount
		persistentStorage.countryCode?.let {
			updateCoinConversion(it)
		}
		// A null country update is skipped, so the flag keeps its last value.
		persistentStorage.observe(
			PersistentStorage::countryCode, false
		) { _, countryCode ->
			(countryCode as String?)?.let { updateCoinConversion(it) }
		}
	}

	override fun onError(error: Throwable): Boolean {
		return false
	}

	private fun updateCoinConversion(countryCode: String) {
		val apiClient = context.resolve(MeasurementKitRestProvider::class)
		val clientKey = ClientKey.entries.find{
			it.code == apiClient.getClientId()
		}
		// Example: country "US" with a client id matching a media-rewards key gives true, while
		// "GB", or an id matching no ClientKey, gives false.
		transientStorage.isCoinToUsdConversionEnabled = if (countryCode in ENABLED_COUNTRIES && clientKey != null){
			clientKey.isMediaRewards()
		}else false
	}

	/**
	 * This must run before activate, which reads these fields.
	 */
	override fun attach(context: RuntimeBase<*>.PluginContext) {
		this.context = context
		persistentStorage = context.resolve(PersistentStorageProvider::class)
		transientStorage = context.resolve(TransientStorageProvider::class)
	}
}
