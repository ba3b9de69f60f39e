package app.gamification.reward

/**
 * Stands in for RewardAmount.formatter while no plug-in has set one: amounts are shown as they
 * are. [kind] is the position of this function in its group of formatters; every kind returns
 * the amount unchanged.
 */
class CoinConversionPluginPlaceholder(val kind: Int) : (RewardAmount) -> RewardAmount {
    override fun invoke(amount: RewardAmount): RewardAmount = amount
}
