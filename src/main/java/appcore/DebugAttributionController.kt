package appcore

import android.content.Context
import app.actions.Linkable
import app.actions.ReferralLink
import app.attribution.logger
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import com.appsflyer.AppsFlyerLib
import dialog.AppConfiguration
import dialog.DialogLauncher
import support.links.ActionLinkHandler
import support.links.ApplicationLinkRegistry
import support.links.LinkActionHandler
import support.links.LinkResult

/**
 * Attribution for debug builds, without AppsFlyer's install tracking: invite links are made as in
 * release builds (see [AttributionControllerImpl.showDialog]), and opening one of the app's own
 * referral links goes through the link registry, which credits the referral as a release build
 * does for an AppsFlyer deep link.
 */
class DebugAttributionController(
    private val linkRegistry: ApplicationLinkRegistry,
    private val appConfiguration: AppConfiguration,
    private val measurementKit: ManagedRuntime<MeasurementKit>,
) : DialogLauncher by AttributionControllerImpl(appConfiguration, measurementKit) {

    private val referrals = ReferralAttribution(measurementKit)

    /**
     * Registers the handler of referral links with the link registry, and sets AppsFlyer up (its
     * link generator waits for that) without starting its install tracking.
     */
    override fun start() {
        linkRegistry.register(ActionLinkHandler(ReferralLink, ReferralLinkHandler()))
        val devKey = appConfiguration.configuration[AttributionControllerImpl.DEV_KEY].orEmpty()
        AppsFlyerLib.getInstance().init(devKey, null, measurementKit.scheduler.getContext())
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
