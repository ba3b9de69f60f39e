// Stands in for the app's backend, which can't be had: a small server on loopback for tests.
// This file: the JSON the app reads and writes, built after its model classes' serial names.
package backendstub

import java.math.BigDecimal
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Builds a JSON object; values may be null, strings, numbers, booleans, JSON elements, lists and
 * maps of these.
 */
internal fun obj(vararg fields: Pair<String, Any?>): JsonObject =
    JsonObject(fields.associate { (name, value) -> name to toJson(value) })

internal fun arr(values: Iterable<Any?>): JsonArray = JsonArray(values.map { toJson(it) })

internal fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is BigDecimal -> JsonPrimitive(value.toPlainString())
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJson(v) })
    is Iterable<*> -> JsonArray(value.map { toJson(it) })
    else -> JsonPrimitive(value.toString())
}

internal fun JsonElement?.str(): String? = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull

internal fun JsonElement?.long(): Long? = (this as? JsonPrimitive)?.let { it.longOrNull ?: it.contentOrNull?.toBigDecimalOrNull()?.toLong() }

internal fun JsonElement?.bool(): Boolean? = (this as? JsonPrimitive)?.booleanOrNull

internal fun JsonElement?.decimal(): BigDecimal? = (this as? JsonPrimitive)?.contentOrNull?.toBigDecimalOrNull()

internal fun JsonElement?.list(): List<JsonElement> = (this as? JsonArray) ?: emptyList()

/**
 * The app's JSON format writes a value held as an interface or sealed class as a two-element array
 * [serial name, value] (array polymorphism: see Wire.poly). These read such a value.
 */
internal fun JsonElement?.polyName(): String? = when (this) {
    is JsonArray -> getOrNull(0).str()
    is JsonObject -> this["type"].str()
    else -> null
}

internal fun JsonElement?.polyValue(): JsonElement? = when (this) {
    is JsonArray -> getOrNull(1)
    else -> this
}

internal fun JsonElement?.polyObject(): JsonObject = polyValue() as? JsonObject ?: JsonObject(emptyMap())

internal object Wire {

    val json = Json { ignoreUnknownKeys = true }

    /**
     * A value held by the app as an interface or sealed class. The app's models can only be
     * written with array polymorphism: some of these subclasses are plain strings (ScoreKey,
     * CurrencyKey) and others have a property named "type" (StaticTask, the qualifications),
     * neither of which a class-discriminator field can carry.
     */
    fun poly(serialName: String, value: Any?): JsonArray = JsonArray(listOf(JsonPrimitive(serialName), toJson(value)))

    // Serial names of the app's model classes.
    const val SCORE_KEY = "com.taldatix.measurementkit.model.gamification.ScoreKey"
    const val CURRENCY_KEY = "com.taldatix.measurementkit.model.wallet.CurrencyKey"
    const val POLL_TASK = "com.taldatix.measurementkit.model.gamification.PollTask"
    const val SURVEY_TASK = "com.taldatix.measurementkit.model.gamification.SurveyOpportunityTask"
    const val PROFILE_TASK = "com.taldatix.measurementkit.model.gamification.QualificationGroupTask"
    const val STATIC_TASK = "StaticTask"
    const val CURRENCY_REWARD = "org.lanvibex.model.gamification.CurrencyReward"
    const val SCORE_REWARD = "ScoreReward"
    const val GIFT_CARD = "com.taldatix.measurementkit.model.store.GiftCardItem"
    const val ZENRERIX_EVENT = "com.taldatix.measurementkit.model.gamification.ZenreRixEvent"
    const val MEASUREMENT_STATE = "com.taldatix.measurementkit.model.measurement.MeasurementState."
    const val MEASUREMENT_KIT_ERROR = "com.taldatix.measurementkit.model.common.MeasurementKitError."

    /** ErrorResponse: the error (a LanviBexError) and a free text. */
    fun error(serialName: String, details: String?, fields: JsonObject = JsonObject(emptyMap())): JsonObject =
        obj("error" to poly(serialName, fields), "details" to details)

    fun timestamp(millis: Long) = obj("millisecondsSinceEpoch" to millis)

    /** org.lanvibex.model.core.LocalDate of an instant, in UTC. */
    fun localDate(millis: Long): JsonObject {
        val date = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
        return obj("year" to date.year, "month" to date.monthValue, "day" to date.dayOfMonth)
    }

    fun currency(key: CurrencyDef): JsonObject = obj(
        "identifier" to poly(CURRENCY_KEY, key.name),
        "type" to key.type,
        "symbol" to key.symbol,
        "decimals" to key.decimals,
    )

    fun score(key: String): JsonObject = obj(
        "identifier" to poly(SCORE_KEY, key),
        "symbol" to scoreSymbol(key),
        "decimals" to 0,
    )

    private fun scoreSymbol(key: String) = when (key) {
        "Boost", "TrustScore" -> "%"
        "TreeScore" -> "\ud83c\udf32"
        else -> "XP"
    }

    fun userScore(key: String, amount: BigDecimal) = obj("score" to score(key), "amount" to amount)

    fun currencyReward(currency: CurrencyDef, amount: BigDecimal, bonus: BigDecimal? = null) =
        poly(CURRENCY_REWARD, obj("rewardable" to currency(currency), "amount" to amount, "bonusAmount" to bonus))

    fun scoreReward(key: String, amount: BigDecimal) =
        poly(SCORE_REWARD, obj("rewardable" to score(key), "amount" to amount))

    fun image(id: String, url: String, width: Int?, height: Int?) =
        obj("identifier" to id, "url" to url, "width" to width, "height" to height)
}

/** The currencies the app knows (CurrencyKey), by constant name. */
internal enum class CurrencyDef(val code: String, val type: String, val symbol: String, val decimals: Int) {
    Coin("coin", "Virtual", "", 0),
    Usd("usd", "Fiat", "$", 2);

    companion object {
        /** By constant name or code, either case: "Coin", "coin". */
        fun of(text: String?): CurrencyDef? =
            values().firstOrNull { it.name.equals(text, true) || it.code.equals(text, true) }
    }
}
