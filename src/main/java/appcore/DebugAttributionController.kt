package appcore

import android.content.Context
import app.actions.Linkable
import app.actions.ReferralLink
import app.attribution.logger
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import dialog.DialogLauncher
import org.lanvibex.common.UUID
import support.links.ActionLinkHandler
import support.links.ApplicationLinkRegistry
import support.links.LinkActionHandler
import support.links.LinkResult

/**
 * Attribution for debug builds, without AppsFlyer: invite links are the app's own referral links,
 * and opening one goes through the link registry, which credits the referral as a release build
 * does for an AppsFlyer deep link.
 */
class DebugAttributionController(
    private val linkRegistry: ApplicationLinkRegistry,
    private val measurementKit: ManagedRuntime<MeasurementKit>,
) : DialogLauncher {

    private val referrals = ReferralAttribution(measurementKit)

    /** Registers the handler of referral links with the link registry. */
    override fun start() {
        linkRegistry.register(ActionLinkHandler(ReferralLink, ReferralLinkHandler()))
    }

    /**
     * The invite link is the signed-in user's referral link, made at once; without a signed-in
     * user [completion] gets null.
     */
    override fun showDialog(templateId: String, campaign: String, channel: String, completion: (String?) -> Unit) {
        val user = referrals.currentUser()
        if (user == null) {
            logger.warn { "Cannot generate an invite link without a signed-in user" }
            completion(null)
            return
        }
        val link = ReferralLink(user.userUuid.toString(), user.sessionId, UUID()).url.toString()
        logger.debug { "Generated link: [$link]" }
        completion(link)
    }

    /** Credits an opened referral link; it is handled once it has been passed on. */
    private inner class ReferralLinkHandler : LinkActionHandler {
        override fun handle(context: Context, link: Linkable, completion: () -> Unit): LinkResult {
            val referral = link as? ReferralLink ?: return LinkResult.None
            logger.debug { "Got referral link by user with UUID: ${referral.userUuid} and session: ${referral.sessionId}" }
            referrals.attribute(referral)
            return LinkResult.Sync
        }
    }
}
