package com.taldatix.measurementkit.model.wallet

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer
import org.lanvibex.model.wallet.Currency
import org.lanvibex.model.wallet.CurrencyIdentifier
import org.lanvibex.model.wallet.CurrencyType

/**
 * The currencies the kit knows by key. Coins are the virtual currency users earn; USD is used to
 * show coin amounts as dollars. Each key builds its own Currency, so no server round trip is needed
 * to format an amount.
 */
@Serializable(with = CurrencyKey.Companion::class)
enum class CurrencyKey(
    override val code: String,
    val type: CurrencyType,
    val symbol: String,
    val decimals: Int,
) : CurrencyIdentifier {

    /**
     * Whole coins; the UI shows a coin image instead of a symbol.
     */
    Coin("coin", CurrencyType.Virtual, "", 0),
    Usd("usd", CurrencyType.Fiat, "$", 2),
    /**
     * Fallback for keys this client does not know; also the serializer default.
     */
    Unsupported("", CurrencyType.Unsupported, "", 0);

    override fun toCurrency(): Currency = Currency(this, type, symbol, decimals)

    // Unknown keys decode as Unsupported.
    companion object : KSerializer<CurrencyKey> {
        private val enumSerializer = EnumSerializer(
            CurrencyKey::class.qualifiedName!!,
            values(),
            emptyMap(),
            Unsupported
        )

        override val descriptor: SerialDescriptor
            get() = enumSerializer.descriptor

        override fun serialize(encoder: Encoder, value: CurrencyKey) {
            enumSerializer.serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): CurrencyKey = enumSerializer.deserialize(decoder)

        /**
         * The key of the given currency: its identifier when that is a CurrencyKey, else the key
         * with the same code, else Unsupported.
         */
        fun of(currency: Currency): CurrencyKey =
            currency.identifier as? CurrencyKey
                ?: values().firstOrNull { it.code == currency.identifier.code }
                ?: Unsupported
    }
}
