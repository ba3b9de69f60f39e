package app.store

import androidx.lifecycle.SavedStateHandle
import app.api.ModelSerializers
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.lambdas.MiscMapper
import app.measurement.viewmodel.LoadResourceErrorLambda
import app.measurement.viewmodel.MeasurementViewModel
import app.measurement.viewmodel.ModelRepository
import app.purchase.PendingPurchases
import app.purchase.PurchaseRequest2
import app.resource.LiveResource
import app.resource.LoadEntityReadResource
import app.resource.MessageHolder
import app.resource.SavedStateProperty
import app.resource.createMappedLiveData
import app.resource.live
import app.resource.refresh
import app.resource.viewModelScope
import app.serialization.SerializerProvider
import app.user.ConfirmPhoneNumberMessage
import com.taldatix.measurementkit.model.common.ApiAction
import com.taldatix.measurementkit.model.user.ConfirmPhoneNumberRequest
import com.taldatix.measurementkit.model.user.ConfirmPhoneNumberResponse
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import format.CborFormat
import format.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import org.lanvibex.common.UUID
import org.lanvibex.model.store.ShopItem
import org.lanvibex.model.wallet.Account

class StoreViewModel(
	state: SavedStateHandle,
	model: ModelRepository,
	private val domain: String,
	measurementKit: ManagedRuntime<MeasurementKit>
) : MeasurementViewModel(measurementKit) {

	val shopItems: LiveResource<Unit, List<ShopItem>> = createMappedLiveData(
		LoadEntityReadResource(model.store.entities, "ShopItems", model.store.measurementKit, LoadResourceErrorLambda(PendingPurchases(), null)),
		viewModelScope.coroutineContext,
		MiscMapper(4),
		false,
		true
	)

	val account: LiveResource<Unit, Account> = model.getCurrency(viewModelScope.coroutineContext, CurrencyKey.Coin)

	/**
	 * Held in the saved state as CBOR bytes rather than as a UUID; assigning null stores null.
	 */
	var purchaseUuid: UUID? by UuidStateProperty(UuidBytesDecoder(ModelSerializers.provider), SavedStateProperty(state), UuidConverter(ModelSerializers.provider))

	/**
	 * Same scheme as purchaseUuid, with ShopItem bytes.
	 */
	var shopItem: ShopItem? by ShopItemStateProperty(ShopItemBytesDecoder(ModelSerializers.provider), SavedStateProperty(state), ShopItemConverter(ModelSerializers.provider))

	val confirmPhoneNumberStatus: LiveResource<Unit, ConfirmPhoneNumberResponse> = MessageHolder("ConfirmPhoneNumberStatus", measurementKit, true) { buildConfirmRequest() }.live(viewModelScope.coroutineContext, eager = false)

	/**
	 * Building this message needs both the selected item and purchaseUuid; if either is null, it
	 * fails with IllegalStateException.
	 */
	val purchaseShopItemState: LiveResource<Unit, Unit> = MessageHolder("PurchaseShopItem", measurementKit, true) {
			val item = requireShopItem()
			PurchaseRequest2(item, checkNotNull(purchaseUuid) { "Purchase flow was not properly initialized" })
		}.live(viewModelScope.coroutineContext, eager = false)

	/**
	 * Resources are refreshed after the base update, with the same force and reset flags.
	 */
	override fun postUpdate(force: Boolean, reset: Boolean) {
		super.postUpdate(force, reset)

		shopItems.refresh(force, reset)
		account.refresh(force, reset)

		// A reset also abandons the purchase in progress: after this, both messages fail to build
		// until shopItem and, for purchasing, purchaseUuid are set again.
		if(reset) {
			confirmPhoneNumberStatus.reset()

			purchaseShopItemState.reset()

			purchaseUuid = null

			shopItem = null
		}
	}

	/**
	 * Null passes through unchanged, so clearing the property stores null instead of encoded
	 * bytes.
	 */
	protected class UuidConverter(private val serializerProvider: SerializerProvider) : Function1<Any?, Any?> {
		override fun invoke(value: Any?): Any? {
			return value?.let { CborFormat(serializerProvider).encode(TypeToken(UUID::class), it) }
		}
	}

	protected class UuidBytesDecoder(private val serializerProvider: SerializerProvider) : Function1<Any?, Any?> {
		override fun invoke(value: Any?): Any? {
			// The stored value must be a ByteArray or null; any other type throws
			// ClassCastException.
			return (value as ByteArray?)?.let { CborFormat(serializerProvider).decode(TypeToken(UUID::class), it) }
		}
	}

	protected class ShopItemConverter(private val serializerProvider: SerializerProvider) : Function1<Any?, Any?> {
		override fun invoke(value: Any?): Any? {
			return value?.let { CborFormat(serializerProvider).encode(TypeToken(ShopItem::class), it) }
		}
	}

	protected class ShopItemBytesDecoder(private val serializerProvider: SerializerProvider) : Function1<Any?, Any?> {
		override fun invoke(value: Any?): Any? {
			return (value as ByteArray?)?.let { CborFormat(serializerProvider).decode(TypeToken(ShopItem::class), it) }
		}
	}

	// Keeps the purchase id encoded in the saved state
	protected class UuidStateProperty(
		private val decoder: UuidBytesDecoder,
		private val saved: SavedStateProperty<Any?>,
		private val encoder: UuidConverter
	) : ReadWriteProperty<Any?, UUID?> {
		override fun setValue(thisRef: Any?, property: KProperty<*>, value: UUID?) {
			saved.setValue(thisRef, property, encoder(value))
		}

		/**
		 * Decodes the stored bytes on every read; no decoded value is cached here.
		 */
		override fun getValue(thisRef: Any?, property: KProperty<*>): UUID? {
			return decoder(saved.getValue(thisRef, property)) as UUID?
		}
	}

	// Keeps the selected shop item encoded in the saved state
	protected class ShopItemStateProperty(
		private val decoder: ShopItemBytesDecoder,
		private val saved: SavedStateProperty<Any?>,
		private val encoder: ShopItemConverter
	) : ReadWriteProperty<Any?, ShopItem?> {
		override fun setValue(thisRef: Any?, property: KProperty<*>, value: ShopItem?) {
			saved.setValue(thisRef, property, encoder(value))
		}

		override fun getValue(thisRef: Any?, property: KProperty<*>): ShopItem? {
			return decoder(saved.getValue(thisRef, property)) as ShopItem?
		}
	}

	/**
	 * The checkout action carries the selected item's price and currency identifier, with this
	 * view model's domain.
	 */
	private fun buildConfirmRequest(): ConfirmPhoneNumberMessage {
		val item = requireShopItem()
		return ConfirmPhoneNumberMessage(ConfirmPhoneNumberRequest(ApiAction.Checkout(item.price, item.currency.identifier), domain))
	}

	private fun requireShopItem(): ShopItem {
		return checkNotNull(shopItem) { "Purchase flow was not properly initialized" }
	}
}
