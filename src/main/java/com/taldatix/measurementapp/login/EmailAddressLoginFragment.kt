/*
 * Runs the e-mail step of sign-in or sign-up, reading the current mode from the shared
 * LoginViewModel. A valid address, whether reported valid by the input view or checked against
 * Patterns.EMAIL_ADDRESS on submit, is stored in EmailAddressInputViewModel with a completion URL,
 * and a login is started in the current mode. The login state then drives the loading dialog, the
 * error handler and, on success, the delegate's onEmailAddressSubmitted. Mode switches, back
 * presses and the terms link are all handed to the delegate. onViewCreated wires the listener,
 * switch link, prefill and observers, while onResume clears the field and resets the shared
 * messages each time the screen is shown.
 */
package com.taldatix.measurementapp.login

import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.activity.addCallback
import androidx.core.text.HtmlCompat
import app.actions.LoginVerifyEmailLink
import app.api2.Localizer
import app.binding.viewBinding
import app.callbacks4.ManagedRuntime
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import app.lifecycle.util.linkifyText
import app.login.viewmodel.EmailAddressInputViewModel
import app.measurement.tasks.StringKey
import app.prompt.DelegateFragment
import app.resource.Resource
import app.resource.requireValue
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.EmailInputView
import com.taldatix.measurementapp.databinding.FragmentEmailLoginBinding
import com.taldatix.measurementkit.model.analytics.SignInMethod
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.ErrorHandler
import dialog.LifecycleBinder
import dialog.MessageListener
import dialog.StyleSheet
import login.EmailAddressLoginCallbacks
import login.LoginViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import org.lanvibex.common.UUID

class EmailAddressLoginFragment :
    DelegateFragment<EmailAddressLoginCallbacks>(EmailAddressLoginCallbacks::class, R.layout.fragment_email_login) {
    private val binding by viewBinding(FragmentEmailLoginBinding::bind)
    private val stylesheet by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    internal val emailViewModel by activityViewModel<EmailAddressInputViewModel>(
        qualifier = CommonDependency.EMAIL_ADDRESS_LOGIN_VIEW_MODEL,
    )
    private val stringRepository by inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    internal val measurementKit by inject<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT, LazyThreadSafetyMode.NONE)
    /**
     * Fetched with a blocking send to the measurement kit the first time it is read, which is the
     * prefill check in onViewCreated, so that call waits on the main thread for the reply.
     */
    private val persistentStorage: PersistentStorage by lazy {
        measurementKit.sendBlocking<PersistentStorage, PersistentStorageMessage>(PersistentStorageMessage())
    }
    private val messagePresenter by inject<MessageListener>(CommonDependency.MESSAGE_PRESENTER, LazyThreadSafetyMode.NONE)
    private val errorHandler by inject<ErrorHandler>(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)
    private val navigationViewModel by activityViewModel<LoginViewModel>(
        qualifier = CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL,
    )
    private val loadingDialog by inject<LifecycleBinder>(CommonDependency.LOADING_DIALOG, LazyThreadSafetyMode.NONE) {
        parametersOf(requireActivity(), this@EmailAddressLoginFragment)
    }
    /**
     * The clicked link text is ignored and only the opposite mode is chosen. ForceSignUp yields
     * ForceSignIn, while ForceSignIn, Automatic or an unset mode all yield ForceSignUp. It is
     * built once and shared by both link branches below.
     */
    private val switchModeAction by lazy {
        { _: String ->
            delegate.onEmailAddressLoginModeChanged(
                this,
                LoginMode.ForceSignIn.takeIf {
                    navigationViewModel.loginMode.value == LoginMode.ForceSignUp
                } ?: LoginMode.ForceSignUp,
            )
        }
    }

    /**
     * This runs on every return to the screen, not only the first, so stale input and messages
     * from an earlier visit are reset each time.
     */
    override fun onResume() {
        super.onResume()
        binding.emailAddressInputView.clearInput()
        // errorMessage carries the screen title here. ForceSignIn shows the login title,
        // ForceSignUp shows the sign-up title, and Automatic or no mode clears it.
        navigationViewModel.errorMessage.value = when (navigationViewModel.loginMode.value) {
            LoginMode.ForceSignIn -> stringRepository.format(StringKey.LOGIN_TITLE)
            LoginMode.ForceSignUp -> stringRepository.format(StringKey.SIGNUP_TITLE)
            LoginMode.Automatic, null -> null
        }
        navigationViewModel.infoMessage.value = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            root.setBackgroundColor(stylesheet.color(CommonColorKey.Background))
            emailAddressInputView.listener =
                object : EmailInputView.EmailInputListener {
                    override fun onEmailChanged(emailAddress: String, valid: Boolean) {
                        if (valid) {
                            emailViewModel.emailAddress = emailAddress
                            // The e-mail links back to the app with the code in place of $1.
                            emailViewModel.completionUrl = LoginVerifyEmailLink("\$1", emailAddress, UUID()).url.toString()
                            // Reads the mode through requireValue, so the mode must already be
                            // set when a valid address arrives.
                            emailViewModel.login(navigationViewModel.loginMode.requireValue())
                        } else {
                            // Invalid addresses only show a message; the view model is left
                            // untouched, so an earlier valid address stays stored.
                            messagePresenter.onMessage(
                                stringRepository.format(StringKey.EMAIL_ADDRESS_INVALID),
                                requireActivity(),
                            )
                        }
                    }

                    // Submit re-checks the current text with the platform pattern and feeds the
                    // result into onEmailChanged, so both paths share one outcome. For example,
                    // "a@b" fails the pattern because the domain needs a dotted part, so the
                    // invalid-address message is shown.
                    override fun onSubmit() {
                        val emailAddress = emailAddressInputView.emailAddress
                        onEmailChanged(emailAddress, Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches())
                    }

                    override fun onTermsClicked() {
                        delegate.onEmailAddressLoginTermsSelected(this@EmailAddressLoginFragment)
                    }
                }
            // The link offers the other action: sign-in mode shows the sign-up link, and sign-up
            // mode shows the login link. The mode is read once, so a later mode change only shows
            // up when the view is rebuilt.
            when (navigationViewModel.loginMode.value) {
                LoginMode.ForceSignIn ->
                    switchAuthenticationMode.linkifyText(
                        stylesheet,
                        HtmlCompat.fromHtml(stringRepository.format(StringKey.SIGNUP_LINK), HtmlCompat.FROM_HTML_MODE_COMPACT),
                        switchModeAction,
                    )
                LoginMode.ForceSignUp ->
                    switchAuthenticationMode.linkifyText(
                        stylesheet,
                        HtmlCompat.fromHtml(stringRepository.format(StringKey.LOGIN_LINK), HtmlCompat.FROM_HTML_MODE_COMPACT),
                        switchModeAction,
                    )
                // With Automatic or no mode, no switch link is offered.
                LoginMode.Automatic, null -> switchAuthenticationMode.text = null
            }
            // Prefill the address of the last e-mail sign-in when signing in again
            if (persistentStorage.lastSignInData?.method == SignInMethod.Email &&
                navigationViewModel.loginMode.value == LoginMode.ForceSignIn
            ) {
                // With no stored address the field is left unchanged.
                persistentStorage.lastSignInData?.identifier?.let { emailAddress ->
                    emailAddressInputView.emailAddress = emailAddress
                }
            }
            // Bound to the view lifecycle, so the callback is removed with the view. Back goes
            // through the delegate, with no mode, instead of the default pop.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                // Passing null as the mode lets the delegate decide where back leads.
                delegate.onEmailAddressLoginModeChanged(this@EmailAddressLoginFragment, null)
            }
            // The loading dialog and the error handler both follow the login state. A sent login
            // continues with the code entry; errors are observed only while the view exists.
            loadingDialog.bind(emailViewModel.loginState)
            // On success, the address stored by onEmailChanged goes to the delegate, and orEmpty
            // turns an unset address into an empty string. States that are neither success nor
            // failure are ignored here, since the loading dialog already reacts to them.
            emailViewModel.loginState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is Resource.Success ->
                        delegate.onEmailAddressSubmitted(this@EmailAddressLoginFragment, emailViewModel.emailAddress.orEmpty())
                    is Resource.Failure -> errorHandler.handle(state.error, requireActivity())
                    else -> Unit
                }
            }
        }
    }
}
