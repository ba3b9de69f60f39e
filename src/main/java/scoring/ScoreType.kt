package scoring

/** A kind of score (a ScoreKey or another achievement). */
typealias ScoreType = app.gamification.reward.Achievement
