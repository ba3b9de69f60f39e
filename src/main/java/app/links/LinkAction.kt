package app.links

import app.resource.TermsPage
import com.taldatix.measurementapp.settings.referral.FriendReferralFragment

/**
 * A tapped link in a screen's text, chosen by [kind]: 1 opens the referral terms from the
 * refer-a-friend screen [target]. The link's own url is not used; the host knows the page's url.
 */
class LinkAction(private val kind: Int, private val target: Any) : (String) -> Unit {
    override fun invoke(url: String) {
        when (kind) {
            1 -> {
                val fragment = target as FriendReferralFragment
                fragment.delegate.handleLink(fragment, TermsPage.FriendReferralTerms)
            }
            else -> throw IllegalArgumentException("Unknown link action $kind")
        }
    }
}
