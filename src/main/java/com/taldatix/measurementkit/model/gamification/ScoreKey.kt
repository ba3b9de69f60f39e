package com.taldatix.measurementkit.model.gamification

import com.taldatix.measurementkit.model.common.Configuration
import lanvibex.cache.EnumSerializer
import org.lanvibex.common.RoundingMode
import formatting.format
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import app.api2.Localizer
import app.api2.LocalizerHolder
import org.lanvibex.common.Decimal
import org.lanvibex.model.gamification.DescriptionStyle
import org.lanvibex.model.gamification.Score
import app.gamification.reward.Achievement
import app.gamification.reward.RewardAmount
import app.measurement.tasks.StringKey

/**
 * Represents various user scores in the application as enumerated constants.
 * Each constant corresponds to a unique type of score, tracked in the application.
 */
@Serializable(with = ScoreKey.Companion::class)
enum class ScoreKey(override val code: String) : Achievement {
	/**
	 * Represents the total gathered points of experience as Audio listener.
	 */
	AudioExperiencePoints("audio-xp"),
	
	/**
	 * Represents the gathered points of experience as Audio listener within the last polling interval
	 */
	AudioExperiencePointsLastInterval("audio-xp-last-interval"),
	
	/**
	 * Represents the total gathered points of experience from tracking geolocation.
	 */
	GeoExperiencePoints("geo-xp"),
	
	/**
	 * Represents the gathered points of experience from tracking geolocation within the last polling interval
	 */
	GeoExperiencePointsLastInterval("geo-xp-last-interval"),
	
	/**
	 * Represents the total gathered points of experience as active user.
	 */
	AppExperiencePoints("app-xp"),
	
	/**
	 * Represents the gathered points of experience as active user within the last polling interval
	 */
	AppExperiencePointsLastInterval("app-xp-last-interval"),
	
	/**
	 * Represents the total gathered points of experience as Advertisement watcher.
	 */
	AdExperiencePoints("ad-xp"),
	
	/**
	 * Represents the gathered points of experience as Advertisement watcher within the last polling interval
	 */
	AdExperiencePointsLastInterval("ad-xp-last-interval"),
	
	/**
	 * Represents the total gathered points of experience of reacting to notifications.
	 */
	NotificationExperiencePoints("notification-xp"),
	
	/**
	 * Represents the gathered points of experience of reacting to notifications within the last polling interval
	 */
	NotificationExperiencePointsLastInterval("notification-xp-last-interval"),
	
	/**
	 * Represents the total gathered points of experience from survey participations.
	 */
	SurveyExperiencePoints("survey-xp"),
	
	/**
	 * Represents the gathered points of experience from survey participations within the last polling interval
	 */
	SurveyExperiencePointsLastInterval("survey-xp-last-interval"),
	
	/**
	 * Represents the total gathered points of experience from bonuses given to a user.
	 */
	BonusExperiencePoints("bonus-xp"),
	
	/**
	 * Represents the gathered points of experience from bonuses given to the user within the last polling interval
	 */
	BonusExperiencePointsLastInterval("bonus-xp-last-interval"),
	
	/**
	 * Represents the total gathered points of experience from completing Tasks we have for a user.
	 */
	TaskExperiencePoints("task-xp"),
	
	/**
	 * Represents the gathered points of experience from completing Tasks we have for a user within the last polling interval
	 */
	TaskExperiencePointsLastInterval("task-xp-last-interval"),
	
	/**
	 * Represents the total gathered points of experience all up.
	 */
	TotalExperiencePoints("total-xp"),
	
	/**
	 * Represents the total gathered points of experience all up within the last polling interval
	 */
	TotalExperiencePointsLastInterval("total-xp-last-interval"),
	
	/**
	 * Represents the total gathered points of experience from Polls
	 */
	PollExperiencePoints("poll-xp"),
	
	/**
	 * Represents the total gathered points of experience from Polls within the last polling interval
	 */
	PollExperiencePointsLastInterval("poll-xp-last-interval"),
	
	/**
	 * Represents the boost level.
	 */
	Boost("boost"),
	
	/**
	 * Represents the trust score.
	 */
	TrustScore("trust"),
	
	/**
	 * Represents the tree-related score.
	 */
	TreeScore("tree"),
	
	/**
	 * Represents a score that is currently unsupported or unassigned.
	 */
	Unsupported("");
	
	private fun symbol(localizedStringRepository: Localizer): String {
		// This when has no else branch, so every new constant must get a symbol here or the code
		// will not compile.
		return when (this) {
			AudioExperiencePoints,
			GeoExperiencePoints,
			AppExperiencePoints,
			AdExperiencePoints,
			NotificationExperiencePoints,
			SurveyExperiencePoints,
			PollExperiencePoints,
			BonusExperiencePoints,
			TaskExperiencePoints,
			TotalExperiencePoints,
			AudioExperiencePointsLastInterval,
			GeoExperiencePointsLastInterval,
			AppExperiencePointsLastInterval,
			AdExperiencePointsLastInterval,
			NotificationExperiencePointsLastInterval,
			TotalExperiencePointsLastInterval,
			SurveyExperiencePointsLastInterval,
			PollExperiencePointsLastInterval,
			BonusExperiencePointsLastInterval,
			TaskExperiencePointsLastInterval -> localizedStringRepository.format(StringKey.XP_TITLE)
			
			// Boost and TrustScore are percentages, with values from minValue up to 100.
			Boost -> "%"
			TrustScore -> "%"
			
			// This is a fixed symbol and is not taken from the localizer.
			TreeScore -> "\ud83c\udf32"
			// Unsupported has an empty symbol, so with includeSymbol its description ends in a
			// lone space.
			Unsupported -> ""
		}
	}
	
	/**
	 * Zero decimals are used both in the Score from toScore and in the Floor scaling in
	 * description. Changing this changes both.
	 */
	private val decimals: Int
		get() = 0
	
	/**
	 * Converts the score entity to a [Score] object for display purposes.
	 */
	fun toScore(): Score {
		// The symbol comes from the localizer shared through LocalizerHolder, not from a localizer
		// passed by the caller.
		return Score(
			identifier = this,
			symbol = symbol(LocalizerHolder.localizerProvider.value),
			decimals = decimals
		)
	}
	
	/**
	 * Generates a human-readable description of the score based on the specified value.
	 */
	override fun description(amount: Decimal): String {
		// The short form always uses the full style, appends the symbol and reads the shared
		// localizer.
		return description(
			amount = amount,
			includeSymbol = true,
			style = DescriptionStyle.Full,
			localizedStringRepository = LocalizerHolder.localizerProvider.value
		)
	}
	
	/**
	 * Generates a human-readable description of the score with customizable output style.
	 */
	override fun description(
		amount: Decimal,
		includeSymbol: Boolean,
		style: DescriptionStyle,
		localizedStringRepository: Localizer
	): String {
		return when (this) {
			Boost -> {
				// Boost is rounded half up to a whole percent, for example 12.5 becomes 13%.
				val value = amount.scale(0, RoundingMode.HalfUp)
				val title = localizedStringRepository.format(StringKey.BOOST_TITLE)
				"$value% $title"
			}
			// This maps the TrustScore range -100..100 onto 0..100. For example, -100 gives 0%, 0
			// gives 50% and 60 gives 80%.
			TrustScore -> {
				"${((amount.toDouble() + 100.0) / 2.0).format()}% confidence"
			}
			else -> RewardAmount.format(RewardAmount(toScore(), amount.scale(decimals, RoundingMode.Floor)), style) +
				(if (includeSymbol) " ${symbol(localizedStringRepository)}" else "")
		}
	}
	
	/**
	 * Indicates whether the score is currently supported in the system.
	 */
	fun isSupported(): Boolean {
		return this != Unsupported
	}
	
	/**
	 * Indicates whether the score is hidden from the end user.
	 */
	override val isHidden: Boolean
		get() {
			// TrustScore and Unsupported are the only scores hidden from the user.
			return when (this) {
				TrustScore,
				Unsupported -> true
				else -> false
			}
		}
	
	/**
	 * Indicates whether the score is an experience point score.
	 */
	fun isXpScore(): Boolean {
		return totalXpScores.contains(this) || periodXpScores.contains(this)
	}
	
	/**
	 * Indicates whether the score is a total experience point score.
	 */
	fun isTotalXpScore(): Boolean {
		return totalXpScores.contains(this)
	}
	
	/**
	 * Indicates whether the score represents an increasing value.
	 */
	fun isIncreasing(): Boolean {
		// Only the per-category totals and TreeScore count as increasing. The last-interval scores
		// are not included.
		return totalXpScores.contains(this) || this == TreeScore
	}
	
	/**
	 * Indicates whether the score represents gathered points of experience within the last polling interval
	 */
	fun isPeriodXpScore(): Boolean {
		return periodXpScores.contains(this)
	}
	
	/**
	 * Only members of totalXpScores map to a last-interval score. Every other key gives null.
	 */
	val correspondingLastIntervalScore: ScoreKey?
		get() {
			return when (this) {
				AudioExperiencePoints -> AudioExperiencePointsLastInterval
				GeoExperiencePoints -> GeoExperiencePointsLastInterval
				AppExperiencePoints -> AppExperiencePointsLastInterval
				AdExperiencePoints -> AdExperiencePointsLastInterval
				NotificationExperiencePoints -> NotificationExperiencePointsLastInterval
				SurveyExperiencePoints -> SurveyExperiencePointsLastInterval
				PollExperiencePoints -> PollExperiencePointsLastInterval
				BonusExperiencePoints -> BonusExperiencePointsLastInterval
				TaskExperiencePoints -> TaskExperiencePointsLastInterval
				TotalExperiencePoints -> TotalExperiencePointsLastInterval
				else -> null
			}
		}
	
	/**
	 * A score that can be derived from other scores.
	 */
	fun isDerivative(): Boolean {
		// Boost, TotalExperiencePoints and all last-interval scores are derivative. The
		// per-category totals are not.
		return derivativeScores.contains(this)
	}
	
	/**
	 * Maximum value for a score. Null if there is no maximum value.
	 */
	fun maxValue(configuration: Configuration): Decimal? {
		return when (this) {
			Boost -> Decimal.of(100)
			TrustScore -> Decimal.of(100)
			// Only these five last-interval scores are capped, each through configuration.maxXp
			// with its own per-minute rate. The other scores have no maximum and return null.
			AudioExperiencePointsLastInterval -> configuration.maxXp(configuration.audioXpPerMinute)
			GeoExperiencePointsLastInterval -> configuration.maxXp(configuration.geoXpPerMinute)
			AppExperiencePointsLastInterval -> configuration.maxXp(configuration.appXpPerMinute)
			AdExperiencePointsLastInterval -> configuration.maxXp(configuration.adXpPerMinute)
			NotificationExperiencePointsLastInterval -> configuration.maxXp(configuration.notificationXpPerMinute)
			else -> null
		}
	}
	
	/**
	 * Minimum value for a score.
	 */
	fun minValue(configuration: Configuration): Decimal {
		return when (this) {
			// This -100 floor matches the TrustScore mapping in description, where -100 is shown
			// as 0%.
			TrustScore -> Decimal.of(-100)
			else -> Decimal.of(0)
		}
	}
	
	/**
	 * Serializer for [ScoreKey] with [Unsupported] as default value.
	 */
	companion object : KSerializer<ScoreKey> by EnumSerializer(
		typeName = ScoreKey::class.java.typeName,
		values = values(),
		default = Unsupported
	) {
		
		/**
		 * The score keys that represent the aggregate xp per category.
		 */
		val totalXpScores = setOf(
			AudioExperiencePoints,
			GeoExperiencePoints,
			AppExperiencePoints,
			AdExperiencePoints,
			NotificationExperiencePoints,
			SurveyExperiencePoints,
			PollExperiencePoints,
			BonusExperiencePoints,
			TaskExperiencePoints,
			TotalExperiencePoints
		)
		
		/**
		 * The score keys that represent the points of experience within the last polling interval.
		 */
		val periodXpScores = setOf(
			AudioExperiencePointsLastInterval,
			GeoExperiencePointsLastInterval,
			AppExperiencePointsLastInterval,
			AdExperiencePointsLastInterval,
			NotificationExperiencePointsLastInterval,
			SurveyExperiencePointsLastInterval,
			PollExperiencePointsLastInterval,
			BonusExperiencePointsLastInterval,
			TaskExperiencePointsLastInterval,
			TotalExperiencePointsLastInterval
		)
		
		/**
		 * Those scores are the ones that can be derived from the xp scores we track anyway.
		 */
		private val derivativeScores = setOf(
			Boost,
			TotalExperiencePoints,
			TotalExperiencePointsLastInterval,
			AudioExperiencePointsLastInterval,
			GeoExperiencePointsLastInterval,
			AppExperiencePointsLastInterval,
			AdExperiencePointsLastInterval,
			NotificationExperiencePointsLastInterval,
			SurveyExperiencePointsLastInterval,
			PollExperiencePointsLastInterval,
			BonusExperiencePointsLastInterval,
			TaskExperiencePointsLastInterval
		)
	}
	
	/**
	 * For a category total, this gives TotalExperiencePoints, TotalExperiencePointsLastInterval
	 * and the category's own last-interval score. TotalExperiencePoints itself gives only its
	 * last-interval score. All other keys give an empty set. The !! depends on every member of
	 * totalXpScores having an entry in correspondingLastIntervalScore. A new total without one
	 * will throw here.
	 */
	val transitiveScores: Set<ScoreKey> get() {
		return when {
			isTotalXpScore() -> {
				when (this) {
					TotalExperiencePoints -> setOf(TotalExperiencePointsLastInterval)
					else -> setOf(TotalExperiencePoints, TotalExperiencePointsLastInterval, correspondingLastIntervalScore!!)
				}
			}
			else -> setOf()
		}
	}
}
