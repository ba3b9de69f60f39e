package app.lambdas

import app.util3.ExternalUrl
import com.taldatix.measurementapp.settings.referral.FriendReferralFragment

/**
 * Callbacks of the friend referral's invite link, selected by [kind].
 */
class ReferralLambda(
    val coordinator: ProfileCoordinatorImpl,
    val channel: String,
    val extra: Any?,
    val kind: Int,
) : (String?) -> Unit {
    override fun invoke(link: String?) {
        when (kind) {
            // The invite link generated for [channel]: it is shared from the refer-a-friend screen
            // passed as extra. No link means the generation failed, which is reported.
            0 -> {
                if (link != null) {
                    coordinator.shareReferralLink(extra as FriendReferralFragment, ExternalUrl { link })
                } else {
                    val error = IllegalStateException("Could not create the $channel invite link")
                    coordinator.profileViewModel.reportError(error, coordinator.errorContext())
                }
            }
            else -> throw IllegalArgumentException("Unknown referral callback kind $kind")
        }
    }
}
