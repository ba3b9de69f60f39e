package authentication

import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase.PluginContext
import app.core2.Result
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.Intent2
import app.logging.PowerState
import app.logging.checkAvailability
import app.logging.checkLevel
import app.logging.checkState
import app.user.DeleteAccountMessage
import app.user.VerifyEmailMessage
import app.user.VerifyPhoneNumberMessage
import background.AnalyticsModule
import background.ConfigurationHandler
import background.MessageHandler
import background.MessageListener
import lanvibex.cache.Feature
import com.taldatix.measurementkit.model.analytics.SignInMethod
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import com.taldatix.measurementkit.module.provider.SignInData
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.Timestamp

/**
 * Keeps sign-in history in persistent storage, based on message results. The other hooks only
 * delegate or do nothing.
 */
internal class SignInTracker : AnalyticsModule,
    MessageListener<Any, LanviBexMessage<out Any>> {

    /**
     * Receives every LanviBexMessage; filtering happens in onMessageResult.
     */
    override val messageClass = LanviBexMessage::class

    /**
     * Set in onAttach; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var persistentStorage: PersistentStorageProvider

    override fun onAttach(context: PluginContext) {
        persistentStorage = context.resolve()
    }

    override fun shouldIgnoreError(error: Throwable): Boolean {
        return false
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onReset() {
    }

    override fun onClose() {

    }

    override fun onFlush() {

    }

    override fun onPlatformAction(
        action: AccountEvent,
    ) {
        action.checkLevel()
    }

    override fun onSession(
        previous: ConnectionState,
        current: ConnectionState,
    ) {

        ConfigurationHandler.changed(
            previous = previous,
            current = current,
        )

    }

    override fun onConfiguration(
        properties: Map<*, *>,
    ) {
        ConfigurationHandler.applyConfiguration(properties)
    }

    override fun onLoadResult(
        feature: Feature,
        modified: Boolean,
    ) {
        ConfigurationHandler.loadFeature(feature)
    }

    override fun onLowMemory() {

    }

    override fun onMessageReceived(
        message: LanviBexMessage<out Any>,
    ) {
        MessageHandler.handle(message)
    }

    override fun onMessageResult(
        message: LanviBexMessage<out Any>,
        result: Result<out Any>,
    ) {

        // Only successful results change storage; failures and all other message types are
        // ignored.
        when (message) {

            is AuthenticateMessage -> message.loginMessage.also { loginMessage ->

                when (result) {

                    is Result.SuccessResult -> {

                        // This single timestamp is used for lastSignInData and, on a first
                        // sign-in, for firstSignInTimestamp.
                        val signInTimestamp = Timestamp()

                        // Must cover every LoginMessage subclass. Only phone and email keep an
                        // identifier, and PanelSync is recorded as Unknown.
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

                        persistentStorage.lastSignInData = signInData

                        // The first-sign-in fields are written only while the timestamp is null.
                        // Nothing here clears them, including account deletion.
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

                    is Result.SuccessResult -> {

                        // Does nothing if no sign-in is stored. The identifier is replaced only
                        // when the last sign-in used email, and copy keeps the timestamp and
                        // method.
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

                    is Result.SuccessResult -> {

                        // Same rule as the email case, applied to phone-number sign-ins.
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

                    is Result.SuccessResult -> {

                        // Clears only the last sign-in; the first-sign-in method and timestamp
                        // remain.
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

    override fun onPlatformEvent(
        event: Availability,
    ) {
        event.checkAvailability()
    }

    override fun onPlatformState(
        state: PowerState,
    ) {
        state.checkState()
    }

    override fun onNotice(
        text: String,
    ) {

    }

    override fun onIntent(
        intent: Intent2,
    ) {

    }

    override fun onRefresh() {

    }

}
