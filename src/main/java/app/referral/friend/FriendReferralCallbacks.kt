package app.referral.friend

import android.view.View
import com.taldatix.measurementapp.settings.referral.FriendReferralFragment
import org.lanvibex.model.gamification.Reward

/**
 * A tap on the refer-a-friend screen [fragment], chosen by [kind]: 0 shares the invitation with
 * the rewards a friend gets, [rewards].
 */
class FriendReferralCallbacks(
    private val fragment: FriendReferralFragment,
    private val kind: Int,
    private val rewards: List<Reward<*, *>>,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> fragment.delegate.shareReferralRewards(fragment, rewards)
            else -> throw IllegalArgumentException("Unknown referral action $kind")
        }
    }
}
