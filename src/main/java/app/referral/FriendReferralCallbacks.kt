package app.referral

import app.prompt.LifecycleEventListener
import app.util3.ExternalUrl
import com.taldatix.measurementapp.settings.referral.FriendReferralFragment
import org.lanvibex.model.gamification.Reward
import app.resource.TermsPage

/**
 * What the refer-a-friend screen asks of its coordinator.
 */
interface FriendReferralCallbacks : LifecycleEventListener {
    /** Opens the list of the user's referrals. */
    fun navigateToFriendReferralDetails(from: FriendReferralFragment)

    /** Shows the terms of the referral with the rewards a referred friend gets. */
    fun shareReferralRewards(from: FriendReferralFragment, refereeRewards: List<Reward<*, *>>)

    /** Shares the invite link through the apps the user picks. */
    fun shareReferralLink(from: FriendReferralFragment, externalUrl: ExternalUrl)

    /** Opens the terms [page] a link in the screen's text points to. */
    fun handleLink(from: FriendReferralFragment, page: TermsPage)
}
