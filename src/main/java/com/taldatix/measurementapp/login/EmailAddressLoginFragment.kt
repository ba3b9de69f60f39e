package com.taldatix.measurementapp.login

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.text.HtmlCompat
import base.BaseFragment
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.EmailInputView
import com.taldatix.measurementapp.databinding.FragmentEmailLoginBinding
import com.taldatix.measurementkit.model.analytics.SignInMethod
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import app.login.viewmodel.EmailAddressInputViewModel
import kit.MeasurementKit
import livedata.initializedValue
import livedata.submit
import app.measurement.tasks.StringKey
import navigation.LoginCoordinator
import navigation.LoginNavigationViewModel
import org.lanvibex.common.UUID
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import presentation.BaseLoadingDialog
import dialog.ErrorHandler
import presentation.MessagePresenter
import dialog.StyleSheet
import secret.Secret
import strings.StringRepository
import text.markdownOrHide
import viewbinding.viewBinding
import viewmodel.activityViewModelFactory

internal class EmailAddressLoginFragment :
    BaseFragment<LoginCoordinator>(LoginCoordinator::class, R.layout.fragment_email_login) {
    private val binding by viewBinding(FragmentEmailLoginBinding::bind)
    /**
     * These lazy dependencies use no locking. They are only read from lifecycle callbacks and view
     * listeners on the main thread.
     */
    private val stylesheet by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    private val emailViewModel by activityViewModelFactory<EmailAddressInputViewModel>(
        CommonDependency.EMAIL_ADDRESS_LOGIN_VIEW_MODEL,
    )
    private val stringRepository by inject<StringRepository>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    private val measurementKit by inject<MeasurementKit>(CommonDependency.MEASUREMENT_KIT, LazyThreadSafetyMode.NONE)
    /**
     * Resolved on first use, so the kit is not touched until storage is needed.
     */
    private val persistentStorage: PersistentStorage by lazy {
        measurementKit.persistentStorage
    }
    private val messagePresenter by inject<MessagePresenter>(CommonDependency.MESSAGE_PRESENTER, LazyThreadSafetyMode.NONE)
    private val errorHandler by inject<ErrorHandler>(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)
    private val navigationViewModel by activityViewModelFactory<LoginNavigationViewModel>(
        CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL,
    )
    private val loadingDialog by inject<BaseLoadingDialog>(CommonDependency.LOADING_DIALOG, LazyThreadSafetyMode.NONE) {
        parametersOf(this@EmailAddressLoginFragment)
    }
    /**
     * Toggles between the two forced modes: ForceSignUp switches to ForceSignIn, and any other
     * mode (ForceSignIn, Automatic or null) switches to ForceSignUp. The link text passed in is
     * ignored.
     */
    private val switchModeAction by lazy {
        { _: String ->
            coordinator.navigateToLogin(
                LoginMode.ForceSignIn.takeIf {
                    navigationViewModel.loginMode.value == LoginMode.ForceSignUp
                } ?: LoginMode.ForceSignUp,
            )
        }
    }

    override fun onResume() {
        super.onResume()
        binding.emailAddressInputView.refresh()
        // Set on every resume so the shared title matches the current mode when this screen
        // returns. Automatic or an unset mode clears the title.
        navigationViewModel.scopeTitle.value = when (navigationViewModel.loginMode.value) {
            LoginMode.ForceSignIn -> stringRepository[StringKey.LOGIN_TITLE]
            LoginMode.ForceSignUp -> stringRepository[StringKey.SIGNUP_TITLE]
            LoginMode.Automatic, null -> null
        }
        // Clears any description left by another screen in the same flow.
        navigationViewModel.scopeDescription.value = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            root.setBackgroundColor(stylesheet[CommonColorKey.Background])
            emailAddressInputView.setListener(
                object : EmailInputView.EmailAddressInputListener {
                    override fun onEmailChanged(emailAddress: String, isEmailAddressValid: Boolean) {
                        // Only a valid address reaches the login action. An invalid one shows a
                        // message and submits nothing.
                        if (isEmailAddressValid) {
                            emailViewModel.emailAddress = emailAddress
                            emailViewModel.password = Secret("\$1", emailAddress, UUID()).reveal().value.toString()
                            // Reads the mode through initializedValue, so the mode must already be
                            // set when a valid address arrives.
                            emailViewModel.loginAction.submit(navigationViewModel.loginMode.initializedValue, true)
                        } else {
                            messagePresenter.presentInvalidEmailAddress(
                                stringRepository[StringKey.EMAIL_ADDRESS_INVALID],
                                requireActivity(),
                            )
                        }
                    }

                    override fun onSubmit() {
                        coordinator.doEmailLoginAction(this@EmailAddressLoginFragment)
                    }

                    override fun onTermsClicked() {
                        coordinator.invokeTermsModal(this@EmailAddressLoginFragment)
                    }
                },
            )
            // The link offers the opposite mode. Automatic or an unset mode shows no link.
            when (navigationViewModel.loginMode.value) {
                LoginMode.ForceSignIn ->
                    switchAuthenticationMode.markdownOrHide(
                        stylesheet,
                        HtmlCompat.fromHtml(stringRepository[StringKey.SIGNUP_LINK], HtmlCompat.FROM_HTML_MODE_COMPACT),
                        switchModeAction,
                    )
                LoginMode.ForceSignUp ->
                    switchAuthenticationMode.markdownOrHide(
                        stylesheet,
                        HtmlCompat.fromHtml(stringRepository[StringKey.LOGIN_LINK], HtmlCompat.FROM_HTML_MODE_COMPACT),
                        switchModeAction,
                    )
                LoginMode.Automatic, null -> switchAuthenticationMode.text = null
            }
            // Prefill the address of the last e-mail sign-in when signing in again
            if (persistentStorage.getLastSignInData()?.method == SignInMethod.Email &&
                navigationViewModel.loginMode.value == LoginMode.ForceSignIn
            ) {
                // With no stored credential the field is left unchanged.
                persistentStorage.getLastSignInData()?.credential?.let { credential ->
                    emailAddressInputView.setEmailAddress(credential)
                }
            }
            // Bound to the view lifecycle, so the callback is removed with the view. Back goes
            // through the coordinator instead of the default pop.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                coordinator.navigateBack(this@EmailAddressLoginFragment)
            }
            // The loading dialog and the error handler both follow the same action state. Errors
            // are observed only while the view exists.
            loadingDialog.show(emailViewModel.action)
            emailViewModel.action.observe(viewLifecycleOwner) { state ->
                errorHandler.handle(state)
            }
        }
    }
}
