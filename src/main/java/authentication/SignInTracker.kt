/*
 * Records sign-in history in persistent storage by watching message results. It subscribes to
 * every message but acts only on successful results in onMessageResult. AuthenticateMessage sets
 * lastSignInData from the login message's type and fills the first-sign-in fields once; the verify
 * messages refresh the stored identifier when the method matches; DeleteAccountMessage clears it.
 * attach must run before any result arrives, since it supplies the storage.
 */
package authentication

import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.callbacks4.resolve
import app.core2.Result
import app.logging.AccountEvent
import app.logging.Availability
import org.lanvibex.foundation.platform.PlatformIntent
import app.logging.PowerState
import app.logging.checkAvailability
import app.logging.checkLevel
import app.logging.checkState
import app.user.DeleteAccountMessage
import app.user.VerifyEmailMessage
import app.user.VerifyPhoneNumberMessage
import background.AnalyticsModule
import background.MessageListener
import lanvibex.cache.Feature
import com.taldatix.measurementkit.model.analytics.SignInMethod
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import com.taldatix.measurementkit.module.provider.SignInData
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.Timestamp
import kotlin.reflect.KClass

internal class SignInTracker : AnalyticsModule,
    MessageListener {

    /**
     * Receives every LanviBexMessage; filtering happens in onMessageResult.
     */
    override fun getMessageType(): KClass<out LanviBexMessage<*>> = LanviBexMessage::class

    /**
     * Set in attach; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var persistentStorage: PersistentStorageProvider

    /**
     * Resolving storage once here lets every later callback write without a lookup.
     */
    override fun attach(context: RuntimeBase<*>.PluginContext) {
        persistentStorage = context.resolve()
    }

    override fun onError(error: Throwable): Boolean {
        return false
    }

    /**
     * The lifecycle hooks below have no work, because the tracker keeps no state of its own beyond
     * storage.
     */
    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onBackgroundFetch() {
    }

    override fun onDispose() {

    }

    override fun onTerminate() {

    }

    override fun onLevelChanged(
        level: AccountEvent,
    ) {
        checkLevel(level)
    }

    override fun onStateChanged(
        fromState: ConnectionState,
        toState: ConnectionState,
    ) {

        super.onStateChanged(
            fromState = fromState,
            toState = toState,
        )

    }

    override fun onConfiguration(
        configuration: Map<String, String>,
    ) {
        super.onConfiguration(configuration)
    }

    override fun onFeatureChanged(
        feature: Feature,
        enabled: Boolean,
    ) {
        super.onFeatureChanged(feature, enabled)
    }

    override fun onLowMemory() {

    }

    /**
     * The qualifier selects MessageListener's implementation of onMessage by name.
     */
    override fun onMessage(
        message: LanviBexMessage<*>,
    ) {
        super<MessageListener>.onMessage(message)
    }

    /**
     * Failed results fall into the empty else branches, so nothing in storage changes on failure.
     */
    override fun onMessageResult(
        message: LanviBexMessage<*>,
        result: Result<*>,
    ) {

        when (message) {

            is AuthenticateMessage -> message.loginMessage.also { loginMessage ->

                when (result) {

                    is Result.Success -> {

                        // One timestamp serves both lastSignInData and firstSignInTimestamp, so on
                        // a first sign-in the two match exactly.
                        val signInTimestamp = Timestamp()

                        // Only phone and email sign-ins keep an identifier. For example, an email
                        // login stores method Email with its address, a Google login stores Google
                        // with null, and a PanelSync login is recorded as Unknown.
                        val signInData = when (loginMessage) {

                            is PhoneNumberLoginMessage -> SignInData(
                                timestamp = signInTimestamp,
                                method = SignInMethod.PhoneNumber,
                                identifier = loginMessage.phoneNumber,
                            )

                            is EmailLoginMessage -> SignInData(
                                timestamp = signInTimestamp,
                                method = SignInMethod.Email,
                                identifier = loginMessage.emailAddress,
                            )

                            is GoogleLoginMessage -> SignInData(
                                timestamp = signInTimestamp,
                                method = SignInMethod.Google,
                                identifier = null,
                            )

                            is AppleLoginMessage -> SignInData(
                                timestamp = signInTimestamp,
                                method = SignInMethod.Apple,
                                identifier = null,
                            )

                            is PanelSyncLoginMessage -> SignInData(
                                timestamp = signInTimestamp,
                                method = SignInMethod.Unknown,
                                identifier = null,
                            )

                        }

                        // Each successful authentication overwrites the previous record.
                        persistentStorage.lastSignInData = signInData

                        // The first-sign-in fields are written only while the timestamp is null,
                        // so the earliest sign-in wins; account deletion does not reset them.
                        if (persistentStorage.firstSignInTimestamp == null) {
                            persistentStorage.firstSignInMethod = signInData.method
                            persistentStorage.firstSignInTimestamp = signInTimestamp
                        }

                    }

                    else -> {

                    }

                }

            }

            is VerifyEmailMessage -> {

                when (result) {

                    is Result.Success -> {

                        // copy keeps the timestamp and method. If the last sign-in used Google,
                        // verifying an email leaves its null identifier untouched.
                        persistentStorage.lastSignInData?.run {

                            if (method == SignInMethod.Email) {

                                persistentStorage.lastSignInData = copy(
                                    identifier = message.request.emailAddress
                                )

                            }

                        }

                    }

                    else -> {

                    }

                }

            }

            is VerifyPhoneNumberMessage -> {

                when (result) {

                    is Result.Success -> {

                        // The same rule applies to phone numbers: only a last sign-in by phone
                        // takes the verified number.
                        persistentStorage.lastSignInData?.run {

                            if (method == SignInMethod.PhoneNumber) {

                                persistentStorage.lastSignInData = copy(
                                    identifier = message.request.phoneNumber
                                )

                            }

                        }

                    }

                    else -> {

                    }

                }

            }

            is DeleteAccountMessage -> {

                when (result) {

                    is Result.Success -> {

                        // Only the last sign-in is cleared; firstSignInMethod and
                        // firstSignInTimestamp survive account deletion.
                        persistentStorage.lastSignInData = null

                    }

                    else -> {

                    }

                }

            }

            else -> {

            }

        }

    }

    override fun onAvailabilityChanged(
        availability: Availability,
    ) {
        checkAvailability(availability)
    }

    override fun onStateChanged(
        state: PowerState,
    ) {
        checkState(state)
    }

    /**
     * String messages are ignored; this tracker works only from typed message results.
     */
    override fun onMessage(
        message: String?,
    ) {

    }

    override fun onIntent(
        intent: PlatformIntent,
    ) {

    }

    /**
     * Activation needs no setup beyond attach.
     */
    override fun activate() {

    }

}
