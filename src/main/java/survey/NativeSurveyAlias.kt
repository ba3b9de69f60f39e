package survey

/** A survey the app shows with its own screens. */
typealias NativeSurvey = com.taldatix.measurementkit.model.gamification.NativeSurvey
