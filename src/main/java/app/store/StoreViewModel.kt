/*
 * Holds the store screen's state: a live list of shop items, the coin account, and two
 * message-backed resources for phone-number confirmation and for buying an item. The selected shop
 * item and the purchase UUID are stored in the SavedStateHandle as CBOR bytes through property
 * delegates. Both message builders read shopItem, so it must be set before either message is sent,
 * and the purchase also needs purchaseUuid. postUpdate refreshes the loaded data and, on reset,
 * clears both message states and the saved selection.
 */
package app.store

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.api.ModelSerializers
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.lambdas.MiscMapper
import app.measurement.viewmodel.LoadResourceSourceLambda
import app.measurement.viewmodel.MeasurementViewModel
import app.measurement.viewmodel.ModelRepository
import app.purchase.PendingPurchases
import app.purchase.PurchaseRequest2
import app.resource.LiveResource
import app.resource.LoadEntityReadResource
import app.resource.MessageHolder
import app.resource.SavedStateProperty
import app.resource.createLiveData
import app.resource.createMappedLiveData
import app.resource.refresh
import app.user.ConfirmPhoneNumberMessage
import com.taldatix.measurementkit.model.common.ApiAction
import com.taldatix.measurementkit.model.user.ConfirmPhoneNumberRequest
import com.taldatix.measurementkit.model.user.ConfirmPhoneNumberResponse
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import format.CborFormat
import format.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlinx.serialization.modules.SerializersModule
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

	/**
	 * Loads the "ShopItems" entry. The mapped response is cast to List<ShopItem> without a check,
	 * so a response of another shape fails only when the list is used.
	 */
	val shopItems: LiveResource<Unit, List<ShopItem>> =
		LoadEntityReadResource(model.repository.store, "ShopItems", model.repository.measurementKit, LoadResourceSourceLambda(PendingPurchases()))
			.createMappedLiveData(
				viewModelScope.coroutineContext,
				{ response -> MiscMapper(4).invoke(response) as List<ShopItem> },
				false,
				true
			)

	val account: LiveResource<Unit, Account> = model.getCurrency(viewModelScope.coroutineContext, CurrencyKey.Coin)

	/**
	 * Each read decodes the stored bytes again. Assigning null stores null, because both
	 * converters pass null through.
	 */
	var purchaseUuid: UUID? by UuidStateProperty(UuidBytesDecoder(ModelSerializers.serializersModule), SavedStateProperty(state), UuidConverter(ModelSerializers.serializersModule))

	var shopItem: ShopItem? by ShopItemStateProperty(ShopItemBytesDecoder(ModelSerializers.serializersModule), SavedStateProperty(state), ShopItemConverter(ModelSerializers.serializersModule))

	/**
	 * The builder lambda runs when the message is built, so it throws IllegalStateException if no
	 * shop item has been selected.
	 */
	internal val confirmPhoneNumberStatus: LiveResource<Unit, ConfirmPhoneNumberResponse> = MessageHolder<Unit, ConfirmPhoneNumberMessage, ConfirmPhoneNumberResponse>("ConfirmPhoneNumberStatus", measurementKit, true) { buildConfirmRequest() }.createLiveData(viewModelScope.coroutineContext)

	val purchaseShopItemState: LiveResource<Unit, Unit> = MessageHolder<Unit, PurchaseRequest2, Unit>("PurchaseShopItem", measurementKit, true) {
			val item = requireShopItem()
			// A purchase needs both the selected item and a UUID. If either is missing, it fails
			// with the same IllegalStateException message.
			PurchaseRequest2(item, checkNotNull(purchaseUuid) { "Purchase flow was not properly initialized" })
		}.createLiveData(viewModelScope.coroutineContext)

	/**
	 * super runs first. The two loaded resources are then refreshed with the same force and reset
	 * flags.
	 */
	override fun postUpdate(force: Boolean, reset: Boolean) {
		super.postUpdate(force, reset)

		shopItems.refresh(force, reset)
		account.refresh(force, reset)

		// After a reset, a new purchase flow must set shopItem and purchaseUuid again before
		// either message can be built.
		if(reset) {
			confirmPhoneNumberStatus.reset()

			purchaseShopItemState.reset()

			purchaseUuid = null

			shopItem = null
		}
	}

	/**
	 * Turns a UUID into CBOR bytes for saved state and leaves null as null. Any other type throws
	 * ClassCastException.
	 */
	protected class UuidConverter(private val serializerProvider: SerializersModule) : Function1<Any?, Any?> {
		override fun invoke(value: Any?): Any? {
			return value?.let { CborFormat(serializerProvider).encode(TypeToken(UUID::class), it as UUID) }
		}
	}

	/**
	 * Reverses UuidConverter. It accepts only a ByteArray or null.
	 */
	protected class UuidBytesDecoder(private val serializerProvider: SerializersModule) : Function1<Any?, Any?> {
		override fun invoke(value: Any?): Any? {
			return (value as ByteArray?)?.let { CborFormat(serializerProvider).decode(TypeToken(UUID::class), it) }
		}
	}

	protected class ShopItemConverter(private val serializerProvider: SerializersModule) : Function1<Any?, Any?> {
		override fun invoke(value: Any?): Any? {
			return value?.let { CborFormat(serializerProvider).encode(TypeToken(ShopItem::class), it as ShopItem) }
		}
	}

	protected class ShopItemBytesDecoder(private val serializerProvider: SerializersModule) : Function1<Any?, Any?> {
		override fun invoke(value: Any?): Any? {
			return (value as ByteArray?)?.let { CborFormat(serializerProvider).decode(TypeToken(ShopItem::class), it) }
		}
	}

	// Keeps the purchase id encoded in the saved state
	protected class UuidStateProperty(
		private val decoder: UuidBytesDecoder,
		private val saved: SavedStateProperty<Any, Any?>,
		private val encoder: UuidConverter
	) : ReadWriteProperty<Any, UUID?> {
		/**
		 * Stores the encoded bytes, not the UUID itself, under this property's saved-state slot.
		 */
		override fun setValue(thisRef: Any, property: KProperty<*>, value: UUID?) {
			saved.setValue(thisRef, property, encoder(value))
		}

		/**
		 * Each read decodes the stored bytes again, so nothing is cached between reads.
		 */
		override fun getValue(thisRef: Any, property: KProperty<*>): UUID? {
			return decoder(saved.getValue(thisRef, property)) as UUID?
		}
	}

	// Keeps the selected shop item encoded in the saved state
	protected class ShopItemStateProperty(
		private val decoder: ShopItemBytesDecoder,
		private val saved: SavedStateProperty<Any, Any?>,
		private val encoder: ShopItemConverter
	) : ReadWriteProperty<Any, ShopItem?> {
		/**
		 * Changing a ShopItem returned by the getter does not change saved state. Only assignment
		 * through this setter persists it.
		 */
		override fun setValue(thisRef: Any, property: KProperty<*>, value: ShopItem?) {
			saved.setValue(thisRef, property, encoder(value))
		}

		override fun getValue(thisRef: Any, property: KProperty<*>): ShopItem? {
			return decoder(saved.getValue(thisRef, property)) as ShopItem?
		}
	}

	fun buildConfirmRequest(): ConfirmPhoneNumberMessage {
		val item = requireShopItem()
		// The currency identifier is cast to CurrencyKey, so an identifier of another type throws
		// ClassCastException. Checkout carries the item's price and currency together with the
		// constructor's domain.
		return ConfirmPhoneNumberMessage(ConfirmPhoneNumberRequest(ApiAction.Checkout(item.price, item.currency.identifier as CurrencyKey), domain))
	}

	fun requireShopItem(): ShopItem {
		return checkNotNull(shopItem) { "Purchase flow was not properly initialized" }
	}
}
