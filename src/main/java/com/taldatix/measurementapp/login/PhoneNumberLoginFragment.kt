/*
 * Shows a phone-number entry screen for signing in or signing up, in the mode held by the
 * activity-scoped login navigation view model. On a valid submit the number goes into the
 * activity-scoped phone view model, which then starts the login. This fragment observes that
 * login's state, forwards success to its delegate and reports failures. A link under the input
 * asks the delegate to switch between the two forced modes. Each resume clears the input and sets
 * the screen title through the navigation view model's error message.
 */
package com.taldatix.measurementapp.login

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.PhoneInputView
import com.taldatix.measurementapp.databinding.FragmentPhoneNumberLoginBinding
import com.taldatix.measurementkit.model.analytics.SignInMethod
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import app.binding.viewBinding
import app.callbacks4.ManagedRuntime
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import app.lifecycle.util.linkifyText
import app.prompt.DelegateFragment
import app.measurement.tasks.StringKey
import app.api2.Localizer
import app.resource.Resource
import login.LoginViewModel
import login.PhoneNumberLoginArgs
import login.PhoneNumberLoginCallbacks
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import app.login.viewmodel.PhoneNumberLoginViewModel
import dialog.ErrorHandler
import dialog.LifecycleBinder
import dialog.MessageListener
import dialog.StyleSheet

/**
 * Callbacks to the hosting flow go through `delegate`, typed as PhoneNumberLoginCallbacks, and the
 * view is inflated from fragment_phone_number_login.
 */
class PhoneNumberLoginFragment : DelegateFragment<PhoneNumberLoginCallbacks>(
        PhoneNumberLoginCallbacks::class,
        R.layout.fragment_phone_number_login
) {
    private val binding by viewBinding(FragmentPhoneNumberLoginBinding::bind)
    private val args by navArgs<PhoneNumberLoginArgs>()

    /**
     * Activity-scoped, like the coordinator's, so the coordinator sees the number and the login
     * message sent from here.
     */
    private val phoneNumberViewModel by activityViewModel<PhoneNumberLoginViewModel>(
            qualifier = CommonDependency.PHONE_NUMBER_LOGIN_VIEW_MODEL
    )

    /**
     * These injected dependencies use LazyThreadSafetyMode.NONE, so each must first be read from a
     * single thread; here every first read happens in lifecycle callbacks.
     */
    private val colorScheme by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    private val strings by inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    private val measurementKit by inject<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT, LazyThreadSafetyMode.NONE)
    /**
     * Resolved once, on first read, by sending a PersistentStorageMessage through the runtime.
     * Later reads reuse that result.
     */
    private val persistentStorage: PersistentStorage by lazy {
        measurementKit.sendBlocking<PersistentStorage, PersistentStorageMessage>(PersistentStorageMessage())
    }
    private val messagePresenter by inject<MessageListener>(CommonDependency.MESSAGE_PRESENTER, LazyThreadSafetyMode.NONE)
    private val errorHandler by inject<ErrorHandler>(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)

    /**
     * Holds the shared login mode plus the error and info messages that this screen writes for the
     * host to show.
     */
    private val loginNavigationViewModel by activityViewModel<LoginViewModel>(
            qualifier = CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL
    )

    /**
     * The activity is the dialog's context and the fragment its lifecycle owner.
     */
    private val loadingDialog by inject<LifecycleBinder>(CommonDependency.LOADING_DIALOG, LazyThreadSafetyMode.NONE) {
        // Calls requireActivity(), so this must first be read while the fragment is attached. Here
        // that first read is in onViewCreated.
        parametersOf(requireActivity(), this)
    }

    /**
     * Read once from resources. Index i in countryCodes must name the same country as index i in
     * countryNames.
     */
    private val countryCodes: List<String> by lazy { resources.getStringArray(R.array.country_codes).toList() }
    private val countryNames: List<String> by lazy { resources.getStringArray(R.array.country_names).toList() }

    /**
     * The clicked link's value is ignored, so any link in the text switches to the other forced
     * mode: ForceSignUp switches to ForceSignIn, any other mode to ForceSignUp.
     */
    private val linkClickAction: (String) -> Unit by lazy {
        { _: String ->
            delegate.onPhoneNumberLoginModeChanged(
                this,
                LoginMode.ForceSignIn.takeIf { phoneNumberLoginMode == LoginMode.ForceSignUp } ?: LoginMode.ForceSignUp,
            )
        }
    }

    /**
     * Read fresh on every access, so it follows later mode changes. It is null when no mode has
     * been set.
     */
    private val phoneNumberLoginMode
        get() = loginNavigationViewModel.loginMode.value

    /**
     * Runs on every return to this screen, so a number typed earlier is cleared and the title
     * reflects the current mode.
     */
    override fun onResume() {
        super.onResume()
        binding.phoneInput.resetInput()

        val errorMessage = loginNavigationViewModel.errorMessage

        // ForceSignIn shows the login title and ForceSignUp the signup title. Automatic and an
        // unset mode clear the message.
        errorMessage.value = when (phoneNumberLoginMode) {
            LoginMode.ForceSignIn -> strings.format(StringKey.LOGIN_TITLE)
            LoginMode.ForceSignUp -> strings.format(StringKey.SIGNUP_TITLE)
            LoginMode.Automatic -> null
            null -> null
        }
        loginNavigationViewModel.infoMessage.value = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The stored code is matched by position against country_codes, which must stay aligned
        // with country_names. A missing or unknown code gives -1, which yields no country name.
        // For example, codes ["NL","GB"] and a saved "GB" give index 1.
        val defaultCountryIndex = phoneNumberViewModel.settings.countryCode.value
                ?.let { countryCodes.indexOf(it) } ?: -1

        with(binding) {
            root.setBackgroundColor(colorScheme.color(CommonColorKey.Background))

            val phoneNumberInputListener = object : PhoneInputView.Listener {
                override fun onPhoneNumberSubmitted(phoneNumber: String, valid: Boolean) {
                    if (valid) {
                        phoneNumberViewModel.phoneNumber = phoneNumber
                        // Throws IllegalArgumentException if the mode is null when a valid number
                        // is submitted. The number is stored before login starts so the success
                        // handler below can read it.
                        phoneNumberViewModel.login(requireNotNull(loginNavigationViewModel.loginMode.value))
                    } else {
                        // An invalid number only shows a message; no login is started.
                        messagePresenter.onMessage(strings.format(StringKey.INCORRECT_PHONE), requireActivity())
                    }
                }

                // Both country callbacks show the same message, so the prefilled country is fixed
                // on this screen.
                override fun onCountryRequested() {
                    messagePresenter.onMessage(strings.format(StringKey.COUNTRY_CANNOT_BE_CHANGED), requireActivity())
                }

                override fun onTermsRequested() {
                    // Terms handling is left entirely to the delegate.
                    delegate.onPhoneNumberLoginTermsSelected(this@PhoneNumberLoginFragment)
                }

                override fun onCountryValueRequested() {
                    messagePresenter.onMessage(strings.format(StringKey.COUNTRY_CANNOT_BE_CHANGED), requireActivity())
                }
            }

            phoneInput.listener = phoneNumberInputListener
            // getOrNull turns the -1 from an unknown or missing code into a null name rather than
            // an exception.
            phoneInput.countryName = countryNames.getOrNull(defaultCountryIndex)
            phoneInput.countryCode = phoneNumberViewModel.settings.countryCode.value


            // The link always offers the opposite action: sign-in mode shows the signup link and
            // sign-up mode shows the login link. In both cases linkClickAction performs the
            // switch.
            when (loginNavigationViewModel.loginMode.value) {
                LoginMode.ForceSignIn -> switchAuthenticationMode.linkifyText(
                        colorScheme,
                        HtmlCompat.fromHtml(strings.format(StringKey.SIGNUP_LINK), HtmlCompat.FROM_HTML_MODE_COMPACT),
                        linkClickAction
                )
                LoginMode.ForceSignUp -> switchAuthenticationMode.linkifyText(
                        colorScheme,
                        HtmlCompat.fromHtml(strings.format(StringKey.LOGIN_LINK), HtmlCompat.FROM_HTML_MODE_COMPACT),
                        linkClickAction
                )
                // Automatic mode and an unset mode show no switch link.
                LoginMode.Automatic -> switchAuthenticationMode.text = null
                null -> switchAuthenticationMode.text = null
            }

            // Prefill the number used for the last phone sign-in
            if (persistentStorage.lastSignInData?.method == SignInMethod.PhoneNumber && loginNavigationViewModel.loginMode.value == LoginMode.ForceSignIn) {
                // A stored sign-in without a number leaves the field unchanged.
                persistentStorage.lastSignInData?.identifier?.also { phoneInput.phoneNumber = it }
            }

            // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
            // While the view exists, back always pops this fragment's navigation back stack.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                findNavController().popBackStack()
            }
            // The dialog follows the view model's login state. A sent login continues with the
            // code entry; a failed one is reported.
            loadingDialog.bind(phoneNumberViewModel.loginState)
            // States other than Success and Failure are ignored here and are left to the dialog.
            // If no number is stored, orEmpty passes an empty string to the delegate.
            phoneNumberViewModel.loginState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is Resource.Success ->
                        delegate.onPhoneNumberSubmitted(this@PhoneNumberLoginFragment, phoneNumberViewModel.phoneNumber.orEmpty())
                    is Resource.Failure -> errorHandler.onError(state.error, requireActivity())
                    else -> Unit
                }
            }
        }
    }
}
