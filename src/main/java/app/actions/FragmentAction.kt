package app.actions

import android.view.View
import com.taldatix.measurementapp.settings.referral.FriendReferralFragment

/**
 * A tap on a screen's button, chosen by [kind]: 2 opens the list of referred friends from the
 * refer-a-friend screen [target].
 */
class FragmentAction(private val kind: Int, private val target: Any) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            2 -> {
                val fragment = target as FriendReferralFragment
                fragment.delegate.navigateToFriendReferralDetails(fragment)
            }
            else -> throw IllegalArgumentException("Unknown fragment action $kind")
        }
    }
}
