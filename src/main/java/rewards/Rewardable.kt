package rewards

import app.api2.Coded

/**
 * What a reward is about (a score, a currency), by its key.
 */
typealias Rewardable = Coded
