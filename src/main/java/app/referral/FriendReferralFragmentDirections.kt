package app.referral

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.taldatix.measurementapp.R

/**
 * The navigation actions of the refer-a-friend screen.
 */
object FriendReferralFragmentDirections {
    fun toFriendReferralDetails(): NavDirections = ActionOnlyNavDirections(R.id.to_friend_referral_details)
}
