package app.measurement.viewmodel

/**
 * The experience points of the last interval as the measurement screens show them: the level and
 * the progress within it, and per source (audio, geo, app, ads, notifications) the whole points
 * and the percentage of the source's maximum. All percentages are 0..100; boost is the current
 * points accelerator. Everything is 0 until scores are known.
 */
data class RewardSummary(
    val level: Int = 0,
    val levelProgress: Int = 0,
    val totalXPPercent: Int = 0,
    val audioXPLevel: Int = 0,
    val audioXPPercent: Int = 0,
    val geoXPLevel: Int = 0,
    val geoXPPercent: Int = 0,
    val appXPLevel: Int = 0,
    val appXPPercent: Int = 0,
    val adXPLevel: Int = 0,
    val adXPPercent: Int = 0,
    val notificationXPLevel: Int = 0,
    val notificationXPPercent: Int = 0,
    val boost: Int = 0,
) {
    /** The whole points of the total, as the dashboard card shows them (the same as [level]). */
    val xp: Int
        get() = level

    /** The total as a percentage of its maximum (the same as [totalXPPercent]). */
    val progress: Int
        get() = totalXPPercent
}
