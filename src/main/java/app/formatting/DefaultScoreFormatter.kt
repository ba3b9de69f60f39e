package app.formatting

/** The fallback score formatter; see [scoring.DefaultScoreFormatter]. */
typealias DefaultScoreFormatter = scoring.DefaultScoreFormatter
