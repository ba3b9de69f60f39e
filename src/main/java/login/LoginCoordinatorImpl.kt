package login

import app.analytics.AnalyticsEvent
import android.content.Intent
import android.net.Uri
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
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
import app.prompt.BindingDelegateFragment
import dialog.ConfirmationContinuation
import extensions.bindWithErrorHandler
import extensions.sendEvent
import extensions.startActivitySafely
import app.prompt.BaseFragment
import app.prompt.DelegateFragment
import app.prompt.VerificationCodeCallbacks
import app.prompt.WebViewHost
import fragment.WebViewInfo
import app.prompt.WebViewInfoFactory
import kotlinx.coroutines.launch
import app.measurement.tasks.StringKey
import logging.LogManager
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
import util.findCountry
import util.invokeSafely
import app.login.viewmodel.EmailAddressInputViewModel
import app.login.viewmodel.GoogleLoginViewModel
import app.login.viewmodel.PhoneNumberLoginViewModel

/**
 * A coordinator class that is responsible for orchestrating business logic between an arbitrary
 * Login experience and the credential data layer.
 */
class LoginCoordinatorImpl : BindingDelegateFragment<FontSpec>(),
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
     * This must be assigned before startGoogleSignIn runs, or the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var credentialManager: CredentialManager

    private var versionStatusController: Startable? = null

    // Dependencies resolved from Koin
    private val sessionStore by inject<ConfigurationHolder>(
        CommonDependency.CONFIGURATION_CONTAINER,
        LazyThreadSafetyMode.NONE
    )
    /**
     * Lazy without synchronisation, so this is only safe to touch from the main thread.
     * parametersOf(this) ties the presenter to this fragment.
     */
    private val loadingDialogPresenter by inject<LifecycleBinder>(
        CommonDependency.LOADING_DIALOG,
        LazyThreadSafetyMode.NONE
    ) { parametersOf(this) }
    private val errorHandler by inject<ErrorHandler>(
        CommonDependency.ERROR_HANDLER,
        LazyThreadSafetyMode.NONE
    )
    private val messagePresenter by inject<MessageListener>(
        CommonDependency.MESSAGE_PRESENTER,
        LazyThreadSafetyMode.NONE
    )
    private val countryLocalizer by inject<CountryCodeProvider>(
        CommonDependency.COUNTRY_LOCALIZER,
        LazyThreadSafetyMode.NONE
    )

    val viewModel by activityViewModels<LoginResultViewModel> {
        viewModelFactory { initializer { LoginResultViewModel() } }
    }

    private val navigationViewModel by activityViewModel<LoginViewModel>(
        qualifier = CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL,
    )

    val googleLoginViewModel by activityViewModel<GoogleLoginViewModel>(
        qualifier = CommonDependency.GOOGLE_LOGIN_VIEW_MODEL,
    )

    private val emailLoginViewModel by activityViewModel<EmailAddressInputViewModel>(
        qualifier = CommonDependency.EMAIL_ADDRESS_LOGIN_VIEW_MODEL
    )

    private val phoneLoginViewModel by activityViewModel<PhoneNumberLoginViewModel>(
        qualifier = CommonDependency.PHONE_NUMBER_LOGIN_VIEW_MODEL,
    )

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

    override fun startVersionCheck() {
        // Each call resolves a new controller and overwrites the stored reference. An earlier
        // controller is not stopped here.
        val controller = get<Startable>(CommonDependency.VERSION_STATUS_CONTROLLER) { parametersOf(this) }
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
                analyticsContext().sendEvent(AnalyticsEvent.SwitchEvent.SwitchToSignIn(source))

            LoginMode.ForceSignUp ->
                analyticsContext().sendEvent(AnalyticsEvent.SwitchEvent.SwitchToSignUp(source))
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
        // A null country from findCountry is treated as no SIM present. The error is reported and
        // config never runs.
        if (doCheck && findCountry(countryLocalizer.countryCode) == null) {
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
        errHandler.bindWithErrorHandler(
            lifecycler = loadingDialogPresenter,
            context = activity,
            config = config,
            configurationHolder = configurationHolder
        )
    }

    private fun startGoogleSignIn(mode: LoginMode) {
        runWithSimCheck(true) { configuration ->
            val request = GetCredentialRequest.Builder()
                .addCredentialOption(
                    GetGoogleIdOption.Builder()
                        .setServerClientId(configuration.googleClientId)
                        .build()
                )
                .build()
            lifecycleScope.launch {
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
                            LogManager.Default.warn { "Received an invalid google id token response: $credential" }
                            handleSignInError(e)
                        }
                    } else {
                        // Catch any unrecognized credential type here.
                        val error = IllegalArgumentException(
                            "Unexpected type of Sign in with Google credential: $type"
                        )
                        LogManager.Default.warn { error.message.orEmpty() }
                        handleSignInError(error)
                    }
                } catch (e: GetCredentialException) {
                    handleSignInError(e)
                }
            }
        }
    }

    override fun onPhoneNumberEntered(
        from: PhoneNumberLoginFragment,
        phoneNumber: String,
    ) {
        analyticsContext().sendEvent(AnalyticsEvent.AuthCodeStart())
        navController().invokeSafely {
            navigate(LoginDirections.toPhoneNumberVerification(phoneNumber))
        }
    }

    override fun onEmailEntered(from: EmailAddressLoginFragment, emailAddress: String) {
        analyticsContext().sendEvent(AnalyticsEvent.AuthCodeStart())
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
    override fun onVerificationCompleted(from: BaseFragment) {
        refreshVerification(from.verificationType)
        navController().invokeSafely {
            popBackStack()
        }
    }

    /**
     * Only the verification message is used; the address or number is ignored.
     */
    override fun getMessage(from: BaseFragment): LanviBexMessage<*> {
        val (_, loginMessage) = getVerificationPair(from.verificationType)
        return loginMessage
    }

    override fun openEmailApp(from: BaseFragment) {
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

    override fun onLoginFinished(from: BaseFragment) = navigateTo(FontSpec.Finished)
    /**
     * Phone and email login require a SIM country; the policy pages below pass false and skip that
     * check.
     */
    override fun onPhoneLoginClicked(from: LoginHomeFragment) = runWithSimCheck(true) {
        navigateTo(FontSpec.PhoneNumberLogin)
    }
    override fun onEmailLoginClicked(from: LoginHomeFragment) = runWithSimCheck(true) {
        navigateTo(FontSpec.EmailAddressLogin)
    }
    override fun onDevMenuClicked(from: LoginHomeFragment) = navigateTo(FontSpec.DevMenu)
    override fun onTermsClicked(from: LoginHomeFragment) = showPolicyPage(
        title = localizer().getString(StringKey.TERMS_TITLE),
        urlFactory = Configuration::termsUrl,
    )
    /**
     * A mode change from the home screen starts Google sign-in with that mode.
     */
    override fun onModeChanged(from: LoginHomeFragment, mode: LoginMode) = startGoogleSignIn(mode)
    override fun onBackClicked(from: LoginHomeFragment) = showPolicyPage(
        title = localizer().getString(StringKey.PRIVACY_POLICY_TITLE),
        urlFactory = Configuration::privacyPolicyUrl,
    )

    override fun onStateChanged(from: DelegateFragment<*>, event: Lifecycle.Event) { }


    override fun onSendCodeClicked(from: PhoneNumberLoginFragment) {
        showPolicyPage(
            title = localizer().getString(StringKey.PRIVACY_POLICY_TITLE),
            urlFactory = Configuration::privacyPolicyUrl,
        )
    }

    override fun onResendClicked(from: PhoneNumberLoginFragment) {
        showPolicyPage(
            title = localizer().getString(StringKey.TERMS_TITLE),
            urlFactory = Configuration::termsUrl
        )
    }

    /**
     * A null mode just pops back, without changing the login mode or sending an event.
     */
    override fun onModeSelected(from: PhoneNumberLoginFragment, mode: LoginMode?) {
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

    override fun onSignUpClicked(from: EmailAddressLoginFragment) {
        showPolicyPage(
            title = localizer().getString(StringKey.PRIVACY_POLICY_TITLE),
            urlFactory = Configuration::privacyPolicyUrl
        )
    }

    override fun onForgotPasswordClicked(from: EmailAddressLoginFragment) {
        showPolicyPage(
            title = localizer().getString(StringKey.TERMS_TITLE),
            urlFactory = Configuration::termsUrl
        )
    }

    override fun onModeSelected(from: EmailAddressLoginFragment, mode: LoginMode?) {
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

    private fun showPolicyPage(
        title: String,
        urlFactory: Function1<Configuration, String>,
    ) {
        runWithSimCheck(false) { configuration ->
            navigateTo(
                FontSpec.WebPage(
                    title = title,
                    url = urlFactory(configuration),
                )
            )
        }
    }

    override suspend fun handleRequest(fragment: WebViewFragment?): WebViewInfo? {
        return WebViewInfoFactory.createWebViewInfo(fragment)
    }

    override fun showDialog(
        from: WebViewFragment,
        continuation: ConfirmationContinuation,
    ) {
        // Every confirmation request is accepted without showing a dialog.
        continuation.invoke(true)
    }

    override fun onFileChosen(
        from: WebViewFragment,
        uri: Uri?,
        targetUri: Uri?,
    ) {
        // The chosen uri is not used; choosing a file only pops back.
        navController().invokeSafely {
            popBackStack()
        }
    }

    override fun onLoadError(
        from: WebViewFragment,
        failingUrl: String,
        errorCode: Int?,
        description: String,
    ) { }

    /**
     * Returning false lets the WebView load every URL itself.
     */
    override fun shouldOverrideUrl(from: WebViewFragment, url: String): Boolean {
        return false
    }

    companion object {
        /**
         * Handles Google sign-in failures by reporting them and updating the result state.
         */
        private fun LoginCoordinatorImpl.handleSignInError(e: Throwable) {
            // A null message is sent to analytics as an empty string.
            val errorMsg = e.message.orEmpty()
            analyticsContext().sendEvent(AnalyticsEvent.GoogleSignInFailed(errorMessage = errorMsg))
            val resultState = viewModel.resultState
            // Cancellation resets the state to Initial, so no error is shown. No stored accounts
            // gives a dedicated message. Anything else is logged and shown with the default
            // description.
            val failure: Resource<Boolean> =
                when (e) {
                    is NoCredentialException -> Resource.Failure(
                        null,
                        UserVisibleException(localizer().getString(StringKey.SIGN_WITH_GOOGLE_NO_ACCOUNTS_ERROR))
                    )
                    is GetCredentialCancellationException -> Resource.Initial(null)

                    else -> {
                        LogManager.Default.error(e) { "Sign in with Google failed: $e" }
                        Resource.Failure(
                            null,
                            UserVisibleException(localizer().getString(StringKey.ERROR_VIEW_DEFAULT_DESCRIPTION))
                        )
                    }
                }
            resultState.value = failure
        }
    }
}
