package appcore

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.actions.AppLink
import app.actions.ReferralLink
import app.attribution.AppsFlyerFailureLog
import app.attribution.AppsFlyerInviteListener
import app.attribution.logger
import app.callbacks4.LifecycleListener
import app.callbacks4.ManagedRuntime
import app.callbacks4.RuntimeBase
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.PermissionState
import app.logging.PowerState
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkResult
import com.appsflyer.share.ShareInviteHelper
import com.taldatix.measurementkit.model.attribution.ReferralAttributionRequest
import com.taldatix.measurementkit.model.authentication.AccessTokenResponse
import com.taldatix.measurementkit.module.attribution.ReferralAttributionMessage
import com.taldatix.measurementkit.module.provider.PersistentStorage
import dialog.AppConfiguration
import dialog.DialogLauncher
import io.ktor.http.URLBuilder
import io.ktor.http.URLParserException
import lanvibex.cache.Feature
import org.lanvibex.common.UUID
import org.lanvibex.foundation.platform.Permission

/**
 * Install attribution through AppsFlyer, for release builds.
 *
 * [start] launches the AppsFlyer SDK with the dev key from the app's configuration and listens
 * for its deep links: a link whose deep link value is a [ReferralLink] credits the referring user
 * once a user is signed in. [showDialog] makes a OneLink invite link that carries such a referral
 * link for the signed-in user.
 */
class AttributionControllerImpl(
    private val appConfiguration: AppConfiguration,
    private val measurementKit: ManagedRuntime<MeasurementKit>,
) : DialogLauncher {

    private val referrals = ReferralAttribution(measurementKit)

    private val context: Context
        get() = measurementKit.scheduler.getContext()

    /**
     * Without a dev key AppsFlyer cannot be started, so attribution stays off and only a warning
     * is logged.
     */
    override fun start() {
        val devKey = appConfiguration.configuration[DEV_KEY].orEmpty()
        if (devKey.isBlank()) {
            logger.warn { "No AppsFlyer dev key configured ($DEV_KEY), attribution is off" }
            return
        }
        val appsFlyer = AppsFlyerLib.getInstance()
        appsFlyer.setDebugLog(appConfiguration.isDebugMode)
        appsFlyer.init(devKey, null, context)
        appsFlyer.subscribeForDeepLink { result -> onDeepLink(result) }
        referrals.currentUser()?.let { appsFlyer.setCustomerUserId(it.userUuid.toString()) }
        appsFlyer.start(context, devKey, object : AppsFlyerRequestListener {
            override fun onSuccess() {
                logger.info { "AppsFlyer launched successfully" }
            }

            override fun onError(errorCode: Int, description: String) {
                val message = AppsFlyerFailureLog(errorCode, description)
                logger.error { message.invoke() as String }
            }
        })
    }

    /**
     * Makes a OneLink invite link from the template [templateId]. The link's deep link value is
     * the signed-in user's [ReferralLink]; without a signed-in user no link is made and
     * [completion] gets null at once. [completion] always runs on the main thread.
     */
    override fun showDialog(templateId: String, campaign: String, channel: String, completion: (String?) -> Unit) {
        val user = referrals.currentUser()
        if (user == null) {
            logger.warn { "Cannot generate an invite link without a signed-in user" }
            completion(null)
            return
        }
        val userUuid = user.userUuid.toString()
        val referralLink = ReferralLink(userUuid, user.sessionId, UUID())
        val mainHandler = Handler(Looper.getMainLooper())
        AppsFlyerLib.getInstance().setAppInviteOneLink(templateId)
        ShareInviteHelper.generateInviteUrl(context)
            .setCampaign(campaign)
            .setChannel(channel)
            .setReferrerCustomerId(userUuid)
            .addParameter(DEEP_LINK_VALUE, referralLink.url.toString())
            .generateLink(
                context,
                AppsFlyerInviteListener(context, channel, user, campaign) { link ->
                    mainHandler.post { completion(link) }
                },
            )
    }

    /**
     * A found deep link is checked for a referral; links that are not referral links are only
     * logged.
     */
    private fun onDeepLink(result: DeepLinkResult) {
        when (result.status) {
            DeepLinkResult.Status.FOUND -> {
                val deepLink = result.deepLink
                val referral = deepLink?.deepLinkValue?.let { referrals.parse(it) }
                if (referral == null) {
                    logger.warn { "Received an incompatible deep link: $deepLink" }
                } else {
                    logger.debug { describe(referral, deepLink) }
                    referrals.attribute(referral)
                }
            }
            DeepLinkResult.Status.NOT_FOUND -> logger.debug { "No deep link found" }
            DeepLinkResult.Status.ERROR -> logger.warn { "Deep link error: ${result.error}" }
            else -> Unit
        }
    }

    private fun describe(referral: ReferralLink, deepLink: DeepLink): String =
        "Got deeplink for user referral by user with UUID: ${referral.userUuid} and session: " +
            "${referral.sessionId}, deferred: ${deepLink.isDeferred}"

    internal companion object {
        /** The configuration key holding the AppsFlyer dev key. */
        const val DEV_KEY = "appsflyer.devKey"

        /** AppsFlyer's parameter for the value a deep link hands to the app. */
        const val DEEP_LINK_VALUE = "deep_link_value"
    }
}

/**
 * Credits referrals to the referring user through the kit (the referral attribution request). A
 * referral that arrives while nobody is signed in waits until a user signs in, so the invited user
 * is the one credited.
 */
internal class ReferralAttribution(private val measurementKit: ManagedRuntime<MeasurementKit>) {

    @Volatile
    private var pending: ReferralLink? = null

    /** The sign-in listener, bound once the first referral has to wait. */
    private var waitingForSignIn: Any? = null

    /** The access token of the signed-in user, or null when nobody is signed in. */
    fun currentUser(): AccessTokenResponse? {
        if (measurementKit.state != MeasurementKit.LoggedIn) return null
        val storage = measurementKit.sendBlocking<PersistentStorage, PersistentStorageMessage>(PersistentStorageMessage())
        return storage.lastAccessTokenResponse
    }

    /** The referral link the text holds, or null when it is no referral link. */
    fun parse(text: String): ReferralLink? {
        val url = try {
            AppLink(URLBuilder(text).build())
        } catch (err: URLParserException) {
            return null
        }
        return ReferralLink.match(url)
    }

    /** Sends the referral now when a user is signed in, otherwise on the next sign-in. */
    fun attribute(referral: ReferralLink) {
        if (measurementKit.state == MeasurementKit.LoggedIn) {
            send(referral)
            return
        }
        pending = referral
        if (waitingForSignIn == null) {
            waitingForSignIn = measurementKit.bind(SignInListener { sendPending() })
        }
    }

    private fun sendPending() {
        val referral = pending ?: return
        pending = null
        send(referral)
    }

    private fun send(referral: ReferralLink) {
        val request = ReferralAttributionRequest(referral.userUuid, referral.sessionId)
        measurementKit.requestAsync<Unit, ReferralAttributionMessage>(ReferralAttributionMessage(request)) { result ->
            val error = result.exceptionOrNull()
            if (error != null) {
                logger.errorWithCause(error) { "Could not attribute the referral by ${referral.userUuid}" }
            } else {
                logger.info { "Attributed the referral by ${referral.userUuid}" }
            }
        }
    }
}

/**
 * Calls [onSignedIn] each time the kit moves into the signed-in state; every other runtime event
 * is of no interest here.
 */
internal class SignInListener(private val onSignedIn: () -> Unit) : LifecycleListener<MeasurementKit> {
    override fun onValueChanged(machine: ManagedRuntime<MeasurementKit>, previous: MeasurementKit, next: MeasurementKit) {
        if (next == MeasurementKit.LoggedIn) onSignedIn()
    }

    override fun checkPermission(
        permission: Permission,
        state: PermissionState,
        feature: Feature,
        completion: (PermissionState) -> Unit,
    ): Boolean = false

    override fun onStart() = Unit
    override fun onEvent(event: Availability) = Unit
    override fun onError(level: AccountEvent) = Unit
    override fun onResume() = Unit
    override fun onState(state: PowerState) = Unit
    override fun onFeatureChanged(feature: Feature, enabled: Boolean) = Unit
    override fun onPause() = Unit
    override fun onStop() = Unit
    override fun onMessage(message: String?) = Unit
    override fun onAttributes(machine: ManagedRuntime<MeasurementKit>, attributes: Map<String, String>) = Unit
    override fun onFailure(runtime: RuntimeBase<*>, cause: Throwable) = Unit
    override fun onLowMemory() = Unit
}
