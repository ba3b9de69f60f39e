package app.measurement.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.gamification.reward.RewardAmount
import com.taldatix.measurementkit.model.gamification.ScoreKey
import org.lanvibex.common.Decimal
import org.lanvibex.model.wallet.CurrencyAmount

/**
 * The top bar's state kept with a [RewardViewModel]: built on first use and stored in the view
 * model, so it lives exactly as long as the view model.
 */
private class NavigationState(model: RewardViewModel) : AutoCloseable {

    /** Experience points, coins and trees, updated whenever the account or the scores change. */
    val navigationData = MediatorLiveData<NavigationData>().apply {
        fun update() {
            val balance = model.accountSource.value?.value ?: return
            val scores = model.userScores.value ?: return
            val xp = scores[ScoreKey.TotalExperiencePoints]?.amount ?: Decimal.ZERO
            val trees = scores[ScoreKey.TreeScore]?.amount ?: Decimal.ZERO
            value = NavigationData(
                xp = RewardAmount(ScoreKey.TotalExperiencePoints.toScore(), xp),
                currency = CurrencyAmount(balance.balance, balance.currency).toRewardAmount(),
                tree = RewardAmount(ScoreKey.TreeScore.toScore(), trees)
            )
        }
        addSource(model.accountSource) { update() }
        addSource(model.userScores) { update() }
    }

    /** True while a screen asks the bottom navigation bar not to react. */
    val navigationBarBlocked = MutableLiveData(false)

    override fun close() = Unit
}

private const val NAVIGATION_STATE_KEY = "app.measurement.viewmodel.NavigationState"

private val RewardViewModel.navigationState: NavigationState
    get() = getCloseable<NavigationState>(NAVIGATION_STATE_KEY)
        ?: NavigationState(this).also { addCloseable(NAVIGATION_STATE_KEY, it) }

/** The amounts of the main screen's top bar. */
val RewardViewModel.navigationData: LiveData<NavigationData>
    get() = navigationState.navigationData

/** Whether the bottom navigation bar is blocked; screens set it while they must not be left. */
val RewardViewModel.navigationBarBlocked: MutableLiveData<Boolean>
    get() = navigationState.navigationBarBlocked

/** Changes when the measurement settings stored on the device change (the background audio mode). */
val RewardViewModel.measurementFlags: LiveData<Boolean>
    get() = audioBackgroundEnabled
