package model

import app.measurement.viewmodel.RewardViewModel
import com.taldatix.measurementkit.model.gamification.ScoreKey
import org.lanvibex.common.RoundingMode

/**
 * The user's experience points of the current period: [weeklyXp] whole points, and [progress]
 * (0 to 100) of the way to the most a period can bring.
 */
data class XpScoreData(
    val weeklyXp: Int,
    val progress: Int,
) {
    /** Same as [weeklyXp]. */
    val points: Int
        get() = weeklyXp
}

/**
 * The experience points of the current period, from the latest scores this model holds; no
 * scores yet count as zero points.
 */
fun RewardViewModel.xpScoreData(): XpScoreData = XpScoreData(
    weeklyXp = getScoreAmount(ScoreKey.TotalExperiencePointsLastInterval)?.round(RoundingMode.HalfUp)?.toInt() ?: 0,
    progress = summary.totalXPPercent,
)
