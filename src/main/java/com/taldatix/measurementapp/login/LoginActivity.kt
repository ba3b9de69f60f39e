package com.taldatix.measurementapp.login

import app.activity.ActivityTarget
import app.activity.BaseActivity
import app.actions.Linkable
import app.actions.LoginVerifyEmailLink
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import app.measurement.tasks.StringKey
import app.ui.binding.ToolbarBinding
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.launch.StartupActivity
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.LoadingDialogPresenter
import support.links.ActivityLinkHandler
import support.links.LinkRegistration
import support.links.LinkResult
import login.EmailAddressLoginCallbacks
import login.LoginClickListener
import login.LoginCoordinatorImpl
import login.LoginHomeCallbacks
import login.LoginViewModel
import login.PhoneNumberLoginCallbacks
import navigation.bind
import navigator.Navigator
import org.lanvibex.foundation.LanviBexMessage
import app.prompt.BaseFragment
import app.prompt.DelegateFragment
import app.prompt.VerificationCodeCallbacks
import app.prompt.WebViewHost
import app.prompt.WindowColors
import prompt.findTopVisibleFragment
import state.LoginState
import strings.CommonStringKeys
import app.ui2.TickerOnceAction
import web.WebViewContinuation

/**
 * Hosts the login screens while the user is logged out; every fragment callback below is passed on
 * unchanged to the coordinator.
 */
class LoginActivity(
    loginCoordinator: LoginCoordinatorImpl = LoginCoordinatorImpl(),
) : BaseActivity(0),
    LoginHomeCallbacks,
    PhoneNumberLoginCallbacks,
    VerificationCodeCallbacks,
    WebViewHost,
    EmailAddressLoginCallbacks {

    private val coordinator = loginCoordinator

    private val viewModel: LoginViewModel by viewModel(CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL)

    private val lastExitState: Lazy<ExitTimestampState> = state()

    private var showLoggedOutMessage = false

    private lateinit var binding: ToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val runtime = measurementKit
        if (runtime.state != LoginState.LoggedOut) {
            // Already past the login: hand over to the startup flow.
            val intent = Intent(this, StartupActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
            // Returning here skips the inflate below, so binding is never initialised on this path
            // and nothing after this point may run.
            return
        }

        binding =
            ToolbarBinding.inflate(
                layoutInflater,
            )
        setContentView(binding.root)

        binding.root.setBackgroundColor(
            colors.resolveWithDeprecatedFallback(
                commonKey = CommonColorKey.Background,
            ),
        )

        binding.toolbar.navigationIcon =
            AppCompatResources.getDrawable(this, R.drawable.ic_close)?.apply {
                setTint(colors.resolveWithDeprecatedFallback(commonKey = CommonColorKey.TextOnSurface))
            }

        // One colour is used for both the status bar and the navigation bar.
        val navigationBarColor = colors.resolveWithDeprecatedFallback(commonKey = CommonColorKey.NavigationBar)
        WindowColors.setStatusBarColor(
            window = window,
            statusColor = navigationBarColor,
            navColor = navigationBarColor,
        )

        // The coordinator is bound to the fragment container before it is initialised. The lambda
        // passed here finishes this activity.
        coordinator.bind(this, R.id.fragment_container, null) { finish() }
        coordinator.initialize()

        binding.run {
            toolbar.title = null
            subtitle.text = null
            toolbar.setNavigationOnClickListener(LoginClickListener(activity = this@LoginActivity))
            toolbar.setBackgroundColor(colors.resolveWithDeprecatedFallback(CommonColorKey.NavigationBar))

            viewModel.errorMessage.observe(this@LoginActivity) { messageRes ->
                LoadingDialogPresenter.show(
                    context = this@LoginActivity,
                    title = StringKey.ALERT_TITLE_ERROR.getString(),
                    body = messageRes.getString(),
                    positiveText = StringKey.BUTTON_OK.getString(),
                    positiveAction = {},
                )
            }
            viewModel.infoMessage.observe(this@LoginActivity) { messageRes ->
                LoadingDialogPresenter.show(
                    context = root.context,
                    title = StringKey.ALERT_TITLE_INFO.getString(),
                    body = messageRes.getString(),
                    positiveText = StringKey.BUTTON_OK.getString(),
                    positiveAction = {},
                )
            }
        }

        // Announce the logout only when it happened just before this screen opened.
        val exitState = lastExitState.value
        if (exitState.timestamp != null) {
            // Shows the logout notice only if the recorded exit is under two seconds old. For
            // example, an exit 1500 ms ago gives true and one 2500 ms ago gives false. With no
            // timestamp the flag stays false.
            showLoggedOutMessage = System.currentTimeMillis() - exitState.timestamp < 2_000L
        }
    }

    override fun onResume() {
        super.onResume()

        if (showLoggedOutMessage) {
            // Cleared before showing, so the notice appears once per creation and not again on
            // later resumes.
            showLoggedOutMessage = false
            messagePresenter.showMessage(strings.getString(CommonStringKeys.LOGGED_OUT_MESSAGE), this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The email and phone fragments are matched before the BaseFragment branch, so they
            // never trigger a verification refresh even if they are BaseFragments. Any other
            // fragment is ignored. The super call still runs for every item.
            when (val fragment = supportFragmentManager.findTopVisibleFragment()) {
                is EmailAddressLoginFragment,
                is PhoneNumberLoginFragment,
                -> Unit

                is BaseFragment -> coordinator.refreshVerification(fragment.verificationType)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun handle(
        context: Context,
        link: Linkable,
        completion: TickerOnceAction,
    ): LinkResult =
        if (link is LoginVerifyEmailLink) {
            // Only the email verification link is consumed here, and it reports a synchronous
            // result. Every other link falls through to the base handler.
            coordinator.verifyEmailAddress(link.emailAddress, link.code)
            LinkResult.Sync
        } else {
            super.handle(context, link, completion)
        }

    override fun onEmailAddressLoginHelpSelected(from: EmailAddressLoginFragment) {
        coordinator.onEmailAddressLoginHelpSelected(from)
    }

    override fun onLoginHomeEmailSelected(from: LoginHomeFragment) {
        coordinator.onLoginHomeEmailSelected(from)
    }

    /**
     * Each call asks the coordinator for a new navigator rather than reusing a stored one.
     */
    override fun navigator(): Navigator = coordinator.createNavigator()

    override fun onLoginHomePhoneSelected(from: LoginHomeFragment) {
        coordinator.onLoginHomePhoneSelected(from)
    }

    override fun onVerificationResendSelected(from: BaseFragment) {
        coordinator.onVerificationResendSelected(from)
    }

    override fun onWebViewRedirect(
        from: WebViewFragment,
        uri: Uri?,
        returnUri: Uri?,
    ) {
        coordinator.onWebViewRedirect(from, uri, returnUri)
    }

    override fun verificationMessage(from: BaseFragment): LanviBexMessage<*>? = coordinator.verificationMessage(from)

    override fun onVerificationHelpSelected(from: BaseFragment) {
        coordinator.onVerificationHelpSelected(from)
    }

    override fun onPhoneNumberLoginHelpSelected(from: PhoneNumberLoginFragment) {
        coordinator.onPhoneNumberLoginHelpSelected(from)
    }

    override fun onEmailAddressSubmitted(
        from: EmailAddressLoginFragment,
        emailAddress: String,
    ) {
        coordinator.onEmailAddressSubmitted(from, emailAddress)
    }

    override fun onEmailAddressLoginModeChanged(
        from: EmailAddressLoginFragment,
        mode: LoginMode?,
    ) {
        coordinator.onEmailAddressLoginModeChanged(from, mode)
    }

    override fun onLoginHomeHelpSelected(from: LoginHomeFragment) {
        coordinator.onLoginHomeHelpSelected(from)
    }

    override fun onVerificationCompleted(from: BaseFragment) {
        coordinator.onVerificationCompleted(from)
    }

    override suspend fun initialRequest(fragment: WebViewFragment) = coordinator.initialRequest(fragment)

    override fun onWebViewPermissionRequest(
        from: WebViewFragment,
        continuation: WebViewContinuation,
    ) {
        coordinator.onWebViewPermissionRequest(from, continuation)
    }

    override fun onLoginHomeTermsSelected(from: LoginHomeFragment) {
        coordinator.onLoginHomeTermsSelected(from)
    }

    override fun onLoginHomeModeSelected(
        from: LoginHomeFragment,
        mode: LoginMode,
    ) {
        coordinator.onLoginHomeModeSelected(from, mode)
    }

    override fun onFragmentLifecycleEvent(
        from: DelegateFragment<*>,
        event: Lifecycle.Event,
    ) {
        coordinator.onFragmentLifecycleEvent(from, event)
    }

    override fun onPhoneNumberLoginTermsSelected(from: PhoneNumberLoginFragment) {
        coordinator.onPhoneNumberLoginTermsSelected(from)
    }

    override fun onLoginModeSelected(mode: LoginMode) {
        coordinator.onLoginModeSelected(mode)
    }

    override fun shouldOverrideUrlLoading(
        from: WebViewFragment,
        url: String,
    ): Boolean {
        coordinator.shouldOverrideUrlLoading(from, url)
        // Whatever the coordinator does with the URL, this always returns false.
        return false
    }

    override fun onWebViewError(
        from: WebViewFragment,
        url: String,
        errorCode: Int?,
        description: String,
    ) {
        coordinator.onWebViewError(from, url, errorCode, description)
    }

    override fun onLoginHomePrivacySelected(from: LoginHomeFragment) {
        coordinator.onLoginHomePrivacySelected(from)
    }

    override fun onPhoneNumberLoginModeChanged(
        from: PhoneNumberLoginFragment,
        mode: LoginMode?,
    ) {
        coordinator.onPhoneNumberLoginModeChanged(from, mode)
    }

    override fun onPhoneNumberSubmitted(
        from: PhoneNumberLoginFragment,
        phoneNumber: String,
    ) {
        coordinator.onPhoneNumberSubmitted(from, phoneNumber)
    }

    override fun onEmailAddressLoginTermsSelected(from: EmailAddressLoginFragment) {
        coordinator.onEmailAddressLoginTermsSelected(from)
    }

    /**
     * A null timestamp means no exit was recorded, so onCreate leaves the logged-out notice off.
     */
    class ExitTimestampState(
        val timestamp: Long? = null,
    ) : ActivityTarget<LoginActivity>(
            LoginActivity::class,
        )

    companion object {
        /**
         * Routes LoginVerifyEmailLink to this activity, where handle() consumes it.
         */
        val modules: List<LinkRegistration> =
            listOf(
                ActivityLinkHandler(
                    activityTarget = LoginActivity::class,
                    linkable = LoginVerifyEmailLink,
                ),
            )
    }
}
