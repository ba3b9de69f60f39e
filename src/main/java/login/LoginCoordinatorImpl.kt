package login

import app.analytics.AnalyticsEvent
import android.content.Intent
import android.os.Bundle
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.UserVisibleException
import com.taldatix.measurementapp.common.fragment.VerificationType
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.login.EmailAddressLoginFragment
import com.taldatix.measurementapp.login.LoginHomeFragment
import com.taldatix.measurementapp.login.PhoneNumberLoginFragment
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.common.MeasurementKitClientError
import com.taldatix.measurementkit.module.common.ClientException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import android.net.Uri
import app.action.PreviousZenreRixFunction1
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.lifecycle.util.bindWithErrorHandler
import app.lifecycle.util.sendEvent
import app.lifecycle.util.startActivitySafely
import app.prompt.BaseFragment
import app.prompt.DelegateFragment
import app.prompt.VerificationCodeCallbacks
import app.prompt.WebViewHost
import app.prompt.WebViewInfoFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.measurement.tasks.StringKey
import app.observable.MeasurementKitTag
import org.lanvibex.foundation.LanviBexMessage
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import dialog.ErrorHandler
import dialog.LifecycleBinder
import dialog.MessageListener
import dialog.Startable
import app.measurement.viewmodel.ConfigurationHolder
import app.measurement.viewmodel.CountryCodeProvider
import app.resource.Resource
import app.resource.invokeSafely
import app.login.viewmodel.EmailAddressInputViewModel
import app.login.viewmodel.GoogleLoginViewModel
import app.login.viewmodel.PhoneNumberLoginViewModel
import org.lanvibex.common.UUID

/**
 * A coordinator class that is responsible for orchestrating business logic between an arbitrary
 * Login experience and the credential data layer.
 *
 * It is a fragment without a view in the activity that binds it, next to the NavHostFragment of
 * the login screens; the activity passes the screens' events on to it and hears how the login
 * ended through the completion given to [bind].
 */
class LoginCoordinatorImpl : Fragment(),
    LoginHomeCallbacks,
    PhoneNumberLoginCallbacks,
    VerificationCodeCallbacks,
    WebViewHost,
    EmailAddressLoginCallbacks {

    /**
     * This is activity-scoped, so the Google sign-in result outlives this fragment. It starts as
     * Initial(null) until a sign-in attempt begins.
     */
    class LoginResultViewModel : ViewModel() {
        val resultState = MutableLiveData<Resource<Boolean>>(Resource.Initial(null))
    }

    /**
     * Where the coordinator can take the user. The screens of the login graph are navigated to;
     * [Finished] and [DevMenu] end the login and go to the activity's completion.
     */
    private sealed class Destination {
        class PhoneNumberLogin(val enabledCountries: Array<String>) : Destination()
        data object EmailAddressLogin : Destination()
        data object DevMenu : Destination()
        data object Finished : Destination()
    }

    /**
     * This must be assigned before startGoogleSignIn runs, or the access throws
     * UninitializedPropertyAccessException. [initialize] assigns it from the host activity.
     */
    lateinit var credentialManager: CredentialManager

    private var versionStatusController: Startable? = null

    /**
     * Set by [bind]; receives how the login ended.
     */
    private var completion: ((LoginOutcome) -> Unit)? = null

    /**
     * The container of the activity that shows the login screens; set by [bind].
     */
    private var containerId: Int = 0

    // Dependencies resolved from Koin
    private val sessionStore by inject<ConfigurationHolder>(
        CommonDependency.CONFIGURATION_CONTAINER,
        LazyThreadSafetyMode.NONE
    )
    /**
     * Lazy without synchronisation, so this is only safe to touch from the main thread. The host
     * activity is both the context and the lifecycle owner of the presenter.
     */
    private val loadingDialogPresenter by inject<LifecycleBinder>(
        CommonDependency.LOADING_DIALOG,
        LazyThreadSafetyMode.NONE
    ) { parametersOf(hostActivity(), hostActivity()) }
    internal val errorHandler by inject<ErrorHandler>(
        CommonDependency.ERROR_HANDLER,
        LazyThreadSafetyMode.NONE
    )
    internal val messagePresenter by inject<MessageListener>(
        CommonDependency.MESSAGE_PRESENTER,
        LazyThreadSafetyMode.NONE
    )
    private val countryLocalizer by inject<CountryCodeProvider>(
        CommonDependency.COUNTRY_LOCALIZER,
        LazyThreadSafetyMode.NONE
    )
    internal val strings by inject<Localizer>(
        CommonDependency.STRING_REPOSITORY,
        LazyThreadSafetyMode.NONE
    )
    internal val measurementKit by inject<ManagedRuntime<MeasurementKit>>(
        CommonDependency.MEASUREMENT_KIT,
        LazyThreadSafetyMode.NONE
    )

    val viewModel by activityViewModels<LoginResultViewModel> {
        viewModelFactory { initializer { LoginResultViewModel() } }
    }

    private val navigationViewModel by activityViewModel<LoginViewModel>(
        qualifier = CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL,
    )

    internal val googleLoginViewModel by activityViewModel<GoogleLoginViewModel>(
        qualifier = CommonDependency.GOOGLE_LOGIN_VIEW_MODEL,
    )

    private val emailLoginViewModel by activityViewModel<EmailAddressInputViewModel>(
        qualifier = CommonDependency.EMAIL_ADDRESS_LOGIN_VIEW_MODEL
    )

    private val phoneLoginViewModel by activityViewModel<PhoneNumberLoginViewModel>(
        qualifier = CommonDependency.PHONE_NUMBER_LOGIN_VIEW_MODEL,
    )

    /**
     * Adds this coordinator, without a view, to [activity], and the login screens to its container
     * [containerId]. The screens report to the activity, which passes every event on to this
     * coordinator; [completion] is called when the login ends. A saved state means the fragment
     * manager already restored the screens, so nothing is added again.
     */
    fun bind(
        activity: FragmentActivity,
        containerId: Int,
        savedInstanceState: Bundle?,
        completion: (LoginOutcome) -> Unit,
    ) {
        this.completion = completion
        this.containerId = containerId
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.xml.login_navigation)
            activity.supportFragmentManager.beginTransaction()
                .add(this, TAG)
                .replace(containerId, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
    }

    /**
     * Starts what the coordinator does while it is shown: the credential manager for Google
     * sign-in, the version check, and following the Google sign-in and login.
     */
    fun initialize() {
        credentialManager = CredentialManager.create(hostActivity())
        startVersionCheck()
        // After a login failure is reported, resultState goes back to Initial so the Failure does
        // not stay current.
        viewModel.resultState.observe(this) { state ->
            if (state is Resource.Failure<*>) {
                errorHandler.onError(state.error, requireActivity())
                viewModel.resultState.value = Resource.Initial(null)
            }
        }
        // A Google login ends once both its steps, the login and the check of the authorization
        // code, have succeeded; a failed one is reported.
        loadingDialogPresenter.bind(googleLoginViewModel.getLoginAction())
        googleLoginViewModel.getLoginAction().observe(this) { state ->
            when (state) {
                is Resource.Success -> navigateTo(Destination.Finished)
                is Resource.Failure -> errorHandler.onError(state.error, requireActivity())
                else -> Unit
            }
        }
    }

    /**
     * The activity this coordinator is bound to.
     */
    fun hostActivity(): FragmentActivity = requireActivity()

    /**
     * The navigation of the login screens.
     */
    fun navController(): NavController =
        (hostActivity().supportFragmentManager.findFragmentById(containerId) as NavHostFragment).navController

    override fun onLoginModeSelected(mode: LoginMode) {
        performLogin(
            mode = mode,
            source = AnalyticsEvent.SwitchEvent.AuthScreen.Home
        )
    }

    /**
     * Only the view model for the given verification type is reset.
     */
    fun refreshVerification(type: VerificationType) {
        when (type) {
            VerificationType.EMAIL -> emailLoginViewModel.clearState()
            VerificationType.PHONE_NUMBER -> phoneLoginViewModel.clearPhoneNumber()
        }
    }

    /**
     * Completes an e-mail login from the link in the e-mail: the code is verified for the address
     * it was sent to.
     */
    fun verifyEmailAddress(emailAddress: String, code: String) {
        // The code screen fills in the code from the link, which submits it.
        navController().invokeSafely {
            navigate(
                R.id.action_verify,
                bundleOf("identifier" to emailAddress, "code" to code, "type" to VerificationType.EMAIL),
            )
        }
    }

    fun startVersionCheck() {
        // Each call resolves a new controller and overwrites the stored reference. An earlier
        // controller is not stopped here.
        val controller = get<Startable>(CommonDependency.VERSION_STATUS_CONTROLLER) { parametersOf(hostActivity()) }
        controller.start()
        versionStatusController = controller
    }

    /**
     * Conveys the login mode selection back to the login data model and reports a switch to
     * sign in or sign up.
     */
    fun performLogin(mode: LoginMode, source: AnalyticsEvent.SwitchEvent.AuthScreen) {
        // The mode is stored before any event is sent. Automatic stores the mode but reports no
        // switch.
        navigationViewModel.loginMode.value = mode
        when (mode) {
            LoginMode.Automatic -> Unit
            LoginMode.ForceSignIn ->
                measurementKit.sendEvent(AnalyticsEvent.SwitchEvent.SignIn(source))

            LoginMode.ForceSignUp ->
                measurementKit.sendEvent(AnalyticsEvent.SwitchEvent.SignUp(source))
        }
    }

    /**
     * @param doCheck when set, a missing SIM country code is reported as an error instead of
     * running [config]
     */
    private fun runWithSimCheck(
        doCheck: Boolean,
        config: Function1<Configuration, Unit>,
    ) {
        val errHandler = errorHandler
        // A country that is not known is treated as no SIM present. The error is reported and
        // config never runs.
        if (doCheck && countryLocalizer.countryCode.value == null) {
            errHandler.onError(
                ClientException(
                    MeasurementKitClientError.SimCardNotPresent()
                ),
                activity = hostActivity()
            )
            return
        }
        val configurationHolder = sessionStore
        val activity = hostActivity()
        // Loading presentation, error reporting and the Configuration passed to config are
        // delegated to bindWithErrorHandler.
        configurationHolder.bindWithErrorHandler(errHandler, loadingDialogPresenter, activity) { configuration ->
            config(configuration as Configuration)
        }
    }

    private fun startGoogleSignIn(mode: LoginMode) {
        runWithSimCheck(true) {
            // The start event is sent before any credential work, so it is recorded even if
            // sign-in fails later.
            measurementKit.sendEvent(AnalyticsEvent.PlainEvent("sign_in_google_start"))
            // A new random nonce is made on each call. The same value is stored on the view model
            // as the authorization code and given to the credential option.
            val nonce = UUID().toString()
            googleLoginViewModel.authorizationCode = nonce
            val request = GetCredentialRequest.Builder()
                .addCredentialOption(
                    GetGoogleIdOption.Builder()
                        .setServerClientId(GOOGLE_SERVER_CLIENT_ID)
                        .setNonce(nonce)
                        .build()
                )
                .build()
            // lifecycleScope cancels the sign-in coroutine when this coordinator is destroyed.
            lifecycleScope.launch(block = GoogleSignInCoroutine(this, request, mode))
        }
    }

    /**
     * Asks the credential manager for a Google ID token and, with one, logs in in [mode].
     */
    class GoogleSignInCoroutine(
        private val coordinator: LoginCoordinatorImpl,
        private val request: GetCredentialRequest,
        private val mode: LoginMode,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = with(coordinator) {
            // Loading is set before the credential request, so observers see progress while
            // the system picker is open.
            viewModel.resultState.value = Resource.Loading(null)
            try {
                val signInResponse = credentialManager.getCredential(
                    context = hostActivity(),
                    request = request
                )
                val credential = signInResponse.credential
                val isCustomCredential = credential is CustomCredential
                val type = credential.type
                // Both checks are required. The result must be a CustomCredential and carry
                // the Google ID token type string; any other credential falls through to the
                // error branch.
                if (isCustomCredential &&
                    type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
                ) {
                    try {
                        // Extract the ID token from the credential data.
                        val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)

                        // Success is published before the token is stored and login starts.
                        // The token is assigned before login(mode) is called, and that order
                        // must hold if login reads idToken.
                        viewModel.resultState.value = Resource.Success(true)
                        googleLoginViewModel.idToken = googleIdTokenCredential.idToken
                        googleLoginViewModel.login(mode)
                    } catch (e: Throwable) {
                        MeasurementKitTag.DEFAULT.warn { "Received an invalid google id token response: $credential" }
                        handleSignInError(e)
                    }
                } else {
                    // Catch any unrecognized credential type here.
                    val error = IllegalArgumentException(
                        "Unexpected type of Sign in with Google credential: $type"
                    )
                    MeasurementKitTag.DEFAULT.warn { error.message.orEmpty() }
                    handleSignInError(error)
                }
            } catch (e: GetCredentialException) {
                handleSignInError(e)
            }
        }
    }

    override fun onPhoneNumberSubmitted(
        from: PhoneNumberLoginFragment,
        phoneNumber: String,
    ) {
        measurementKit.sendEvent(AnalyticsEvent.AuthCodeStart())
        navController().invokeSafely {
            navigate(LoginDirections.toPhoneNumberVerification(phoneNumber))
        }
    }

    override fun onEmailAddressSubmitted(from: EmailAddressLoginFragment, emailAddress: String) {
        measurementKit.sendEvent(AnalyticsEvent.AuthCodeStart())
        navController().invokeSafely {
            navigate(LoginDirections.toEmailVerification(emailAddress))
        }
    }

    /**
     * The pair is the entered address or number followed by its verification message.
     */
    fun getVerificationPair(type: VerificationType) = when(type) {
        VerificationType.EMAIL -> {
            emailLoginViewModel.emailAddress to emailLoginViewModel.verificationMessage
        }
        VerificationType.PHONE_NUMBER -> {
            phoneLoginViewModel.phoneNumber to phoneLoginViewModel.verificationMessage
        }
    }

    /**
     * The entered address or number is cleared before popping back, so the input screen does not
     * show stale state.
     */
    override fun onVerificationCompleted(fragment: BaseFragment) {
        refreshVerification(fragment.verificationType)
        navController().invokeSafely {
            popBackStack()
        }
    }

    /**
     * Only the verification message is used; the address or number is ignored.
     */
    override fun getMessage(fragment: BaseFragment): LanviBexMessage<*>? {
        val (_, loginMessage) = getVerificationPair(fragment.verificationType)
        return loginMessage
    }

    override fun openEmailApp(fragment: BaseFragment) {
        val activity = hostActivity()
        // The selector opens the main screen of an email app rather than a compose screen.
        // NEW_TASK starts it outside this app's task.
        val intent = Intent.makeMainSelectorActivity(
            Intent.ACTION_MAIN,
            Intent.CATEGORY_APP_EMAIL
        ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        activity.startActivitySafely(
            intent = intent,
            errorHandler = errorHandler
        )
    }

    override fun onLoginFinished(fragment: BaseFragment) = navigateTo(Destination.Finished)
    /**
     * Phone and email login require a SIM country; the policy pages below pass false and skip that
     * check.
     */
    override fun onLoginHomePhoneSelected(from: LoginHomeFragment) = runWithSimCheck(true) { configuration ->
        measurementKit.sendEvent(AnalyticsEvent.PlainEvent("sign_in_phone_start"))
        navigateTo(Destination.PhoneNumberLogin(configuration.enabledCountries.toTypedArray()))
    }
    override fun onLoginHomeEmailSelected(from: LoginHomeFragment) = runWithSimCheck(true) {
        measurementKit.sendEvent(AnalyticsEvent.PlainEvent("sign_in_email_start"))
        navigateTo(Destination.EmailAddressLogin)
    }
    override fun onLoginHomeHelpSelected(from: LoginHomeFragment) = navigateTo(Destination.DevMenu)
    override fun onLoginHomeTermsSelected(from: LoginHomeFragment) = showPolicyPage(
        title = strings.format(StringKey.TERMS_TITLE),
        urlFactory = Configuration::termsUrl,
    )
    /**
     * A mode chosen on the home screen starts Google sign-in with that mode.
     */
    override fun onLoginHomeModeSelected(from: LoginHomeFragment, mode: LoginMode) = startGoogleSignIn(mode)
    override fun onLoginHomePrivacySelected(from: LoginHomeFragment) = showPolicyPage(
        title = strings.format(StringKey.PRIVACY_POLICY_TITLE),
        urlFactory = Configuration::privacyUrl,
    )

    override fun onStateChanged(from: DelegateFragment<*>, event: Lifecycle.Event) { }


    override fun onPhoneNumberLoginHelpSelected(from: PhoneNumberLoginFragment) {
        showPolicyPage(
            title = strings.format(StringKey.PRIVACY_POLICY_TITLE),
            urlFactory = Configuration::privacyUrl,
        )
    }

    override fun onPhoneNumberLoginTermsSelected(from: PhoneNumberLoginFragment) {
        showPolicyPage(
            title = strings.format(StringKey.TERMS_TITLE),
            urlFactory = Configuration::termsUrl
        )
    }

    /**
     * A null mode just pops back, without changing the login mode or sending an event.
     */
    override fun onPhoneNumberLoginModeChanged(from: PhoneNumberLoginFragment, mode: LoginMode?) {
        mode?.also { backToLogin ->
            performLogin(
                mode = backToLogin,
                source = AnalyticsEvent.SwitchEvent.AuthScreen.Phone
            )
        }
        navController().invokeSafely {
            popBackStack()
        }
    }

    override fun onEmailAddressLoginHelpSelected(from: EmailAddressLoginFragment) {
        showPolicyPage(
            title = strings.format(StringKey.PRIVACY_POLICY_TITLE),
            urlFactory = Configuration::privacyUrl
        )
    }

    override fun onEmailAddressLoginTermsSelected(from: EmailAddressLoginFragment) {
        showPolicyPage(
            title = strings.format(StringKey.TERMS_TITLE),
            urlFactory = Configuration::termsUrl
        )
    }

    override fun onEmailAddressLoginModeChanged(from: EmailAddressLoginFragment, mode: LoginMode?) {
        mode?.also { backToLogin ->
            performLogin(
                mode = backToLogin,
                source = AnalyticsEvent.SwitchEvent.AuthScreen.Email
            )
        }
        navController().invokeSafely {
            popBackStack()
        }
    }

    /**
     * Opens the page at the address [urlFactory] reads from the configuration, titled [title]; a
     * configuration without the address shows that the content is not available.
     */
    private fun showPolicyPage(
        title: String,
        urlFactory: Function1<Configuration, String?>,
    ) {
        runWithSimCheck(false, ConfigurationAction(urlFactory, this, title))
    }

    /**
     * The login screens go through the navigation; the end of the login goes to the completion.
     */
    private fun navigateTo(destination: Destination) {
        when (destination) {
            is Destination.PhoneNumberLogin -> navController().invokeSafely {
                navigate(PhoneNumberLoginActionArgs(destination.enabledCountries))
            }
            Destination.EmailAddressLogin -> navController().invokeSafely {
                navigate(ActionOnlyNavDirections(R.id.SNEmailAddressNavigation))
            }
            Destination.DevMenu -> completion?.invoke(LoginOutcome.DevMenu)
            Destination.Finished -> completion?.invoke(LoginOutcome.Finished)
        }
    }

    override suspend fun handleRequest(fragment: WebViewFragment): Any {
        return WebViewInfoFactory.createWebViewInfo(fragment)
    }

    override fun showDialog(
        fragment: WebViewFragment,
        function: PreviousZenreRixFunction1,
    ) {
        // Every confirmation request is accepted without showing a dialog.
        function.invoke(true)
    }

    override fun onFileChosen(
        fragment: WebViewFragment,
        filePathCallback: Uri?,
        altFilePathCallback: Uri?,
    ) {
        // The chosen uri is not used; choosing a file only pops back.
        navController().invokeSafely {
            popBackStack()
        }
    }

    override fun onLoadError(
        fragment: WebViewFragment,
        url: String,
        errorCode: Int?,
        description: String,
    ) { }

    /**
     * Returning false lets the WebView load every URL itself.
     */
    override fun shouldOverrideUrl(fragment: WebViewFragment, url: String): Boolean {
        return false
    }

    companion object {
        private const val TAG = "LoginCoordinator"

        /**
         * The server client id the Google ID token is requested for.
         */
        private const val GOOGLE_SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"

        /**
         * Handles Google sign-in failures by reporting them and updating the result state.
         */
        private fun LoginCoordinatorImpl.handleSignInError(e: Throwable) {
            // A null message is sent to analytics as an empty string.
            val errorMsg = e.message.orEmpty()
            measurementKit.sendEvent(AnalyticsEvent.GoogleSignInFailed(reason = errorMsg))
            val resultState = viewModel.resultState
            // Cancellation resets the state to Initial, so no error is shown. No stored accounts
            // gives a dedicated message. Anything else is logged and shown with the default
            // description.
            val failure: Resource<Boolean> =
                when (e) {
                    is NoCredentialException -> Resource.Failure(
                        null,
                        UserVisibleException(strings.format(StringKey.SIGN_WITH_GOOGLE_NO_ACCOUNTS_ERROR))
                    )
                    is GetCredentialCancellationException -> Resource.Initial(null)

                    else -> {
                        MeasurementKitTag.DEFAULT.errorWithCause(e) { "Sign in with Google failed: $e" }
                        Resource.Failure(
                            null,
                            UserVisibleException(strings.format(StringKey.ERROR_VIEW_DEFAULT_DESCRIPTION))
                        )
                    }
                }
            resultState.value = failure
        }
    }
}
