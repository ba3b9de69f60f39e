// Stands in for the app's backend, which can't be had: a small server on loopback for tests.
// This file: what the server keeps in memory, and the task, shop item and prize draw definitions
// a test can seed.
package backendstub

import kotlinx.serialization.json.JsonElement

import java.math.BigDecimal
import java.util.UUID
import kotlinx.serialization.json.JsonObject

/** The kinds of task the app lists (app.gamification.reward.TaskType). */
enum class StubTaskKind(val typeName: String) { Static("Static"), Survey("Survey"), Profile("Profile"), Poll("Poll") }

/**
 * A task a user sees on the dashboard. Completing it credits [coins] to the wallet and [xp] to
 * the task score once.
 *
 * - Static tasks ([staticType] one of the app's StaticTaskType names) complete by what they name:
 *   VerifyEmail / VerifyPhoneNumber when the address or number is verified, VerifyProfile when the
 *   verification profile is sent, PingSupport on a support ping, MeasurementOnboarding when
 *   measuring is switched on, ConfirmPhoneNumber when the number's authenticity check passed,
 *   Gashapon after a prize draw ticket is drawn, Referral when a referred user signed up.
 * - Survey tasks complete when a survey entered for them completes ([surveyNative] for the
 *   in-app wizard, else a web survey served by this server).
 * - Profile tasks complete when every question of the qualification group [groupId] is answered.
 * - Poll tasks complete on a vote; [pollAnswers] are (identifier, title) pairs.
 *
 * The task is locked while a lock is unmet: [requiredScore] (ScoreKey name to amount),
 * [requiredTask] (another task's id), [availableFrom] (epoch ms), [requiredCoins] (balance).
 */
data class StubTask(
    val id: String,
    val kind: StubTaskKind,
    val priority: Int = 0,
    val coins: Long = 0,
    val xp: Long = 0,
    val staticType: String = "PingSupport",
    val surveyMinutes: Int = 10,
    val surveyNative: Boolean = false,
    val surveyTitle: String? = null,
    val groupId: String = "basic",
    val pollQuestion: String = "",
    val pollAnswers: List<Pair<String, String>> = emptyList(),
    val requiredScore: Pair<String, Long>? = null,
    val requiredTask: String? = null,
    val availableFrom: Long? = null,
    val requiredCoins: Long? = null,
    /** Coins a member's boost adds to [coins]. */
    val bonusCoins: Long = 0,
) {
    internal var completed = false
    internal var rewarded = false
}

/** A gift card the shop sells for [priceCoins] coins; [value] is its worth in US dollars. */
data class StubShopItem(
    val id: String,
    val name: String,
    val brand: String,
    val priceCoins: Long,
    val value: String = "5",
    val requiredScore: Pair<String, Long>? = null,
)

/**
 * A prize draw. Each pool is a level a user reaches with [StubPrizePool.threshold] of
 * [StubPrizePool.scoreKey]; each completed survey earns a ticket, drawn with a gashapon spin, of
 * the highest level the user has reached (the lowest level when none), and each of the pool's
 * [StubPrizePool.prizeCount] prizes is [StubPrizePool.coins] coins.
 */
data class StubPrizeDraw(
    val id: String,
    val drawTime: Long,
    val pools: List<StubPrizePool>,
    val qualifyingPeriodCount: Int = 1,
    val qualifyingPeriodIndex: Int = 0,
) {
    internal var executedAt: Long? = null
    internal val winners = mutableListOf<Winner>()
}

data class StubPrizePool(
    val level: String,
    val scoreKey: String = "TotalExperiencePoints",
    val threshold: Long,
    val coins: Long,
    val prizeCount: Int = 1,
    val ticketCount: Int = 1,
    val special: Boolean = false,
)

internal class Winner(val id: String, val user: StubUser, val pool: StubPrizePool, val time: Long)

/** A purchase of the shop, as the server recorded it. */
data class StubPurchase(val uuid: String, val itemId: String, val count: Int, val totalPrice: BigDecimal, val time: Long)

/** An uploaded fingerprint file, with its form fields. */
data class StubUpload(val fields: Map<String, String>, val fileName: String?, val contentType: String?, val size: Int)

/** A credit or debit of a wallet; [event] is what booked it (the app's Event, as Wire.poly), null when nothing did. */
internal class Transaction(val id: String, val currency: CurrencyDef, val amount: BigDecimal, val time: Long, val event: JsonElement?)

internal class Registration(
    val token: String,
    val identity: String,
    val kind: String,
    val codeChallenge: String,
    val code: String,
    val expires: Long,
    val countryCode: String,
    val languageCode: String,
    val email: String?,
    val phone: String?,
    val mode: String,
) {
    var attemptsLeft = 3
}

/** One login of a device: the token pair it holds now and the login's PKCE challenge. */
internal class Session(val id: String, val user: StubUser, val codeChallenge: String, val deviceId: String?) {
    var accessToken = ""
    var accessExpires = 0L
    var refreshToken = ""
    var refreshExpires = 0L
}

internal class Confirmation(val code: String, val amount: BigDecimal, val currency: CurrencyDef, val expires: Long) {
    var confirmed = false
    var attemptsLeft = 3
}

internal class SurveyEntry(val id: String, val task: StubTask, val native: Boolean, val completionUrl: String?, val terminationUrl: String?) {
    var status = "Started"
    val answers = mutableListOf<JsonObject>()
}

internal class StubUser(val uuid: UUID, val identity: String) {
    var email: String? = null
    var phone: String? = null
    var countryCode = "NL"
    var languageCode = "en"
    var isDemo = false
    var deleted = false

    var pendingEmail: String? = null
    var pendingEmailCode: String? = null
    var pendingEmailExpires = 0L
    var pendingEmailAttempts = 0
    var pendingPhone: String? = null
    var pendingPhoneCode: String? = null
    var pendingPhoneExpires = 0L
    var pendingPhoneAttempts = 0
    var phoneAuthenticity = "NotYetValidated"
    var phoneCheckId: String? = null
    var phoneCheckCode: String? = null
    var confirmation: Confirmation? = null

    /** Qualification identifier to the qualification as the app reads it (without the serial name). */
    val qualifications = LinkedHashMap<String, Pair<String, JsonObject>>()
    var profileVerified = false
    var supportPinged = false
    /** Prize draw tickets drawn with a gashapon spin. */
    var ticketsDrawn = 0

    val scores = LinkedHashMap<String, BigDecimal>()
    val scoreHistory = mutableListOf<Triple<Long, String, BigDecimal>>()
    val tasks = mutableListOf<StubTask>()
    val balances = LinkedHashMap<CurrencyDef, BigDecimal>()
    val transactions = mutableListOf<Transaction>()
    val purchases = mutableListOf<StubPurchase>()
    val surveys = mutableListOf<SurveyEntry>()
    val surveyFeedback = mutableListOf<JsonObject>()
    val surveyErrors = mutableListOf<JsonObject>()
    val tickets = LinkedHashMap<String, MutableList<StubPrizePool>>()

    var deviceToken: String? = null
    var measurementEnabled: Boolean? = null
    var featureFlags: Set<String> = emptySet()
    var acceptedTerms: JsonObject? = null
    val uploads = mutableListOf<StubUpload>()
    val geoEvents = mutableListOf<JsonObject>()
    val appTrackingEvents = mutableListOf<JsonObject>()
    var referrer: StubUser? = null
    var referrerSince = 0L
    var acquisition: JsonObject? = null

    fun balance(currency: CurrencyDef = CurrencyDef.Coin): BigDecimal = balances[currency] ?: BigDecimal.ZERO

    fun score(key: String): BigDecimal = scores[key] ?: BigDecimal.ZERO
}
