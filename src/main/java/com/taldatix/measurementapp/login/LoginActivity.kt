/*
 * Runs the login screen only while the measurement kit reports LoggedOut; in any other state it
 * forwards straight to StartupActivity. Once shown, it builds and styles the toolbar from the
 * stylesheet and binds the coordinator to the fragment container. Every fragment callback is
 * passed to that coordinator unchanged. Two view model streams drive the toolbar text and
 * navigation icon. A logout timestamp from the launching intent decides whether onResume shows a
 * one-time logged-out message, and incoming links are either handled here (e-mail verification) or
 * carried on to the startup flow after login.
 */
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
import app.action.PreviousZenreRixFunction1
import app.device.MeasurementKit
import app.measurement.tasks.StringKey
import app.ui.binding.ToolbarBinding
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.launch.StartupActivity
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet
import support.links.ActivityLinkHandler
import support.links.LinkRegistration
import support.links.LinkResult
import login.EmailAddressLoginCallbacks
import login.LoginClickListener
import login.LoginCoordinatorImpl
import login.LoginHomeCallbacks
import login.LoginOutcome
import login.LoginViewModel
import login.PhoneNumberLoginCallbacks
import org.lanvibex.foundation.LanviBexMessage
import app.devmenu.showDevMenuIfAllowed
import app.prompt.BaseFragment
import app.prompt.DelegateFragment
import app.prompt.VerificationCodeCallbacks
import app.prompt.WebViewHost
import app.prompt.findTopVisibleFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * the Android framework needs to create the activity; a different coordinator can only be supplied
 * when the class is constructed directly.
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

    /**
     * Resolved by Koin on first access; only the onCreate observers read it, so it is never
     * created on the redirect path.
     */
    private val viewModel: LoginViewModel by viewModel(qualifier = CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL)

    /**
     * LazyThreadSafetyMode.NONE has no locking, so the first read must come from a single thread;
     * every read here is on the main thread in onCreate.
     */
    internal val styleSheet: StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    /**
     * Read from the LOGOUT_TIME extra that the startup routing adds when the user was logged out.
     */
    private val lastExitState: Lazy<ExitTimestampState> = lazy(LazyThreadSafetyMode.NONE) {
        // The hasExtra check makes the timestamp null when the extra is missing, rather than the
        // 0L default of getLongExtra.
        ExitTimestampState(intent?.takeIf { it.hasExtra(LOGOUT_TIME) }?.getLongExtra(LOGOUT_TIME, 0L))
    }

    /**
     * Set in onCreate and cleared in onResume, so the message appears at most once per activity
     * instance.
     */
    private var showLoggedOutMessage = false

    /**
     * Only assigned when the early redirect in onCreate is not taken, so nothing may read it on
     * that path.
     */
    private lateinit var binding: ToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val runtime = measurementKit
        // Any state other than LoggedOut, not just a logged-in one, skips the login UI.
        if (runtime.state != MeasurementKit.LoggedOut) {
            // Already past the login: hand over to the startup flow.
            val intent = Intent(this, StartupActivity::class.java)
            // CLEAR_TOP removes any activities above an existing StartupActivity in the task
            // instead of stacking a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            // finish() plus the return keep the redirect from inflating the layout or binding the
            // coordinator.
            finish()
            return
        }

        binding =
            ToolbarBinding.inflate(
                layoutInflater,
            )
        setContentView(binding.root)

        binding.root.setBackgroundColor(
            styleSheet.color(CommonColorKey.Background),
        )

        // Starting icon only; the errorMessage observer below replaces it as soon as the first
        // value arrives.
        binding.toolbar.navigationIcon =
            AppCompatResources.getDrawable(this, R.drawable.ic_close)?.apply {
                setTint(styleSheet.color(CommonColorKey.TextOnSurface))
            }

        val navigationBarColor = styleSheet.color(CommonColorKey.NavigationBar)
        // Status bar and navigation bar share the one NavigationBar colour.
        window.statusBarColor = navigationBarColor
        window.navigationBarColor = navigationBarColor

        // The coordinator is bound to the fragment container before it is initialised. A finished
        // login continues to the startup flow, which opens the main screen, and closes this
        // activity; the developer menu leaves it open.
        coordinator.bind(this, R.id.fragment_container, null) { outcome ->
            if (outcome == LoginOutcome.DevMenu) {
                // No finish() here, so the user comes back to the login screen after the developer
                // menu.
                showDevMenuIfAllowed(this)
            } else {
                val intent = Intent(this, StartupActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // A link kept from before the login (see handlesIntentLinks) is opened now.
                if (!handlesIntentLinks) intent.setAction(this.intent.action).data = this.intent.data
                startActivity(intent)
                finish()
            }
        }
        // Must follow bind(), because the coordinator needs the container and outcome callback
        // before it shows its first screen.
        coordinator.initialize()

        binding.run {
            toolbar.title = null
            subtitle.text = null
            // The listener gets this activity, so the navigation click reaches it rather than the
            // binding.
            toolbar.setNavigationOnClickListener(LoginClickListener(this@LoginActivity))
            toolbar.setBackgroundColor(styleSheet.color(CommonColorKey.NavigationBar))

            // The screens put their title in errorMessage. A screen with a title can be left with
            // the back arrow; without one the navigation icon is removed.
            viewModel.errorMessage.observe(this@LoginActivity) { title ->
                this.title.text = title
                // For example, a title of "Phone" shows a tinted back arrow, and a null title
                // leaves no navigation icon at all.
                toolbar.navigationIcon =
                    if (title != null) {
                        AppCompatResources.getDrawable(this@LoginActivity, R.drawable.ic_arrow_back)?.apply {
                            setTint(styleSheet.color(CommonColorKey.TextOnSurface))
                        }
                    } else {
                        null
                    }
            }
            // The line below the title comes from infoMessage.
            viewModel.infoMessage.observe(this@LoginActivity) { description ->
                subtitle.text = description
            }
        }

        // Announce the logout only when it happened just before this screen opened.
        val exitState = lastExitState.value
        // With a logout 1,500 ms before this point the flag becomes true; at 2,500 ms, or with no
        // extra at all, it stays false.
        if (exitState.timestamp != null) {
            showLoggedOutMessage = System.currentTimeMillis() - exitState.timestamp < 2_000L
        }
    }

    /**
     * Only the e-mail sign-in link is taken while the user is logged out; any other link is kept
     * in the intent and handed on once the login has finished.
     */
    override val handlesIntentLinks: Boolean
        get() = intent?.dataString?.let { linkRegistry.value.linkFor(it) } is LoginVerifyEmailLink

    override fun onResume() {
        super.onResume()

        if (showLoggedOutMessage) {
            showLoggedOutMessage = false
            // The flag is cleared before the presenter is called, so a later resume does not show
            // the message again.
            messagePresenter.value.onMessage(strings.format(StringKey.LOGGED_OUT_MESSAGE), this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The when is a statement without else, so a null result or any unlisted fragment type
            // does nothing. The two login-entry fragments are matched first so they never reach
            // the BaseFragment branch.
            when (val fragment = supportFragmentManager.findTopVisibleFragment()) {
                is EmailAddressLoginFragment,
                is PhoneNumberLoginFragment,
                -> Unit

                is BaseFragment -> coordinator.refreshVerification(fragment.verificationType)
            }
        }

        // The base result is returned even after a refresh, so the home click is never consumed
        // here.
        return super.onOptionsItemSelected(item)
    }

    override fun handle(
        context: Context,
        link: Linkable,
        completion: () -> Unit,
    ): LinkResult =
        if (link is LoginVerifyEmailLink) {
            // The e-mail address and code from the link go to the coordinator, and the link is
            // reported as handled synchronously. Every other link type falls through to the base
            // handler.
            coordinator.verifyEmailAddress(link.emailAddress, link.code)
            LinkResult.Sync
        } else {
            super.handle(context, link, completion)
        }

    /**
     * This and every callback below forward their arguments unchanged to the coordinator that was
     * bound in onCreate.
     */
    override fun onEmailAddressLoginHelpSelected(from: EmailAddressLoginFragment) {
        coordinator.onEmailAddressLoginHelpSelected(from)
    }

    override fun onLoginHomeEmailSelected(from: LoginHomeFragment) {
        coordinator.onLoginHomeEmailSelected(from)
    }

    override fun onLoginHomePhoneSelected(from: LoginHomeFragment) {
        coordinator.onLoginHomePhoneSelected(from)
    }

    override fun openEmailApp(fragment: BaseFragment) {
        coordinator.openEmailApp(fragment)
    }

    override fun onFileChosen(
        fragment: WebViewFragment,
        filePathCallback: Uri?,
        altFilePathCallback: Uri?,
    ) {
        coordinator.onFileChosen(fragment, filePathCallback, altFilePathCallback)
    }

    /**
     * Whatever the coordinator returns, including null, goes back to the fragment as is.
     */
    override fun getMessage(fragment: BaseFragment): LanviBexMessage<*>? = coordinator.getMessage(fragment)

    override fun onLoginFinished(fragment: BaseFragment) {
        coordinator.onLoginFinished(fragment)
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

    override fun onVerificationCompleted(fragment: BaseFragment) {
        coordinator.onVerificationCompleted(fragment)
    }

    /**
     * Suspends until the coordinator has finished with the request and returns its result.
     */
    override suspend fun handleRequest(fragment: WebViewFragment) = coordinator.handleRequest(fragment)

    override fun showDialog(
        fragment: WebViewFragment,
        function: PreviousZenreRixFunction1,
    ) {
        coordinator.showDialog(fragment, function)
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

    override fun onStateChanged(
        from: DelegateFragment<*>,
        event: Lifecycle.Event,
    ) {
        coordinator.onStateChanged(from, event)
    }

    override fun onPhoneNumberLoginTermsSelected(from: PhoneNumberLoginFragment) {
        coordinator.onPhoneNumberLoginTermsSelected(from)
    }

    override fun onLoginModeSelected(mode: LoginMode) {
        coordinator.onLoginModeSelected(mode)
    }

    override fun shouldOverrideUrl(
        fragment: WebViewFragment,
        url: String,
    ): Boolean {
        // The coordinator decides whether the web view leaves the URL alone.
        return coordinator.shouldOverrideUrl(fragment, url)
    }

    override fun onLoadError(
        fragment: WebViewFragment,
        url: String,
        errorCode: Int?,
        description: String,
    ) {
        coordinator.onLoadError(fragment, url, errorCode, description)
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
     * Carries the logout timestamp, null by default, and targets LoginActivity through
     * ActivityTarget.
     */
    class ExitTimestampState(
        val timestamp: Long? = null,
    ) : ActivityTarget<LoginActivity>(
            LoginActivity::class,
        )

    companion object {
        /**
         * The extra holding when the user was logged out, in milliseconds since 1970.
         */
        private const val LOGOUT_TIME = "LOGOUT_TIME"

        /**
         * One registration that connects LoginVerifyEmailLink to this activity, so such links are
         * sent here and reach handle().
         */
        val modules: List<LinkRegistration> =
            listOf(
                ActivityLinkHandler(
                    activityClass = LoginActivity::class,
                    actionFactory = LoginVerifyEmailLink,
                ),
            )
    }
}
