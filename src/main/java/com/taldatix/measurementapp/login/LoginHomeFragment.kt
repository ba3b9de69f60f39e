package com.taldatix.measurementapp.login

import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import app.api2.Localizer
import app.binding.viewBinding
import app.lifecycle.util.linkifyText
import app.measurement.tasks.StringKey
import app.prompt.DelegateFragment
import app.resource.AuthMode
import app.resource.TermsPage
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementapp.databinding.FragmentLoginHomeBinding
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet
import login.LoginHomeCallbacks
import login.LoginViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The first login screen: the choice between signing in and signing up, the e-mail, phone number
 * and Google buttons, and the links to the terms and the privacy policy. Every choice is passed to
 * the delegate; the screen itself only follows the login mode.
 */
class LoginHomeFragment : DelegateFragment<LoginHomeCallbacks>(
    LoginHomeCallbacks::class,
    R.layout.fragment_login_home,
) {
    private val binding by viewBinding(FragmentLoginHomeBinding::bind)

    /**
     * NONE skips locking; these are only read from lifecycle and listener callbacks on the main
     * thread.
     */
    private val stylesheet by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    private val strings by inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)

    /**
     * Shared with the activity and the other login screens, so all of them see the same mode.
     */
    private val navigationViewModel by activityViewModel<LoginViewModel>(
        qualifier = CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL,
    )

    /**
     * The mode a login started here runs in; Automatic while none is chosen.
     */
    val loginMode: LoginMode
        get() = navigationViewModel.loginMode.value ?: LoginMode.Automatic

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            root.setBackgroundColor(stylesheet.color(CommonColorKey.Background))

            // A long press on the logo asks for the developer menu; the delegate decides whether
            // this build has one.
            logo.setOnLongClickListener {
                delegate.onLoginHomeHelpSelected(this@LoginHomeFragment)
                true
            }

            emailLoginButton.setFormattedText(StringKey.LOGIN_WITH_EMAIL_TITLE)
            emailLoginButton.tapListener = { delegate.onLoginHomeEmailSelected(this@LoginHomeFragment) }

            phoneNumberLoginButton.type = CommonButton.ButtonType.Filled.Neutral
            phoneNumberLoginButton.setFormattedText(StringKey.LOGIN_WITH_PHONE_NUMBER_TITLE)
            phoneNumberLoginButton.tapListener = { delegate.onLoginHomePhoneSelected(this@LoginHomeFragment) }

            // Google sign-in runs in the mode shown on this screen.
            googleLoginButton.type = CommonButton.ButtonType.Filled.Neutral
            googleLoginButton.setFormattedText(StringKey.LOGIN_WITH_GOOGLE_TITLE)
            googleLoginButton.tapListener = {
                delegate.onLoginHomeModeSelected(this@LoginHomeFragment, loginMode)
            }

            // The disclaimer links to the terms and to the privacy policy; any other link is
            // ignored.
            termsAndConditions.linkifyText(
                stylesheet,
                HtmlCompat.fromHtml(strings.format(StringKey.TERMS_PRIVACY_DISCLAIMER), HtmlCompat.FROM_HTML_MODE_COMPACT),
            ) { url ->
                when (url) {
                    TermsPage.Terms.identifier -> delegate.onLoginHomeTermsSelected(this@LoginHomeFragment)
                    TermsPage.Privacy.identifier -> delegate.onLoginHomePrivacySelected(this@LoginHomeFragment)
                }
            }
        }

        // The title and the switch link follow the mode, also when another screen changed it.
        navigationViewModel.loginMode.observe(viewLifecycleOwner) { mode ->
            updateForLoginMode(mode)
        }
    }

    /**
     * Shows the screen for [mode]: its title, and the link to the other of signing in and signing
     * up. Automatic shows neither.
     */
    fun updateForLoginMode(mode: LoginMode) {
        with(binding) {
            title.setFormattedText(
                when (mode) {
                    LoginMode.ForceSignIn -> StringKey.LOGIN_TITLE
                    LoginMode.ForceSignUp -> StringKey.SIGNUP_TITLE
                    LoginMode.Automatic -> null
                },
            )
            val link = when (mode) {
                LoginMode.ForceSignIn -> StringKey.SIGNUP_LINK
                LoginMode.ForceSignUp -> StringKey.LOGIN_LINK
                LoginMode.Automatic -> null
            }
            if (link == null) {
                switchAuthenticationMode.text = null
            } else {
                // Only the sign-in and sign-up links act; the delegate stores the mode, which
                // comes back here through the observer.
                switchAuthenticationMode.linkifyText(
                    stylesheet,
                    HtmlCompat.fromHtml(strings.format(link), HtmlCompat.FROM_HTML_MODE_COMPACT),
                ) { url ->
                    when (url) {
                        AuthMode.SignIn.identifier -> delegate.onLoginModeSelected(LoginMode.ForceSignIn)
                        AuthMode.SignUp.identifier -> delegate.onLoginModeSelected(LoginMode.ForceSignUp)
                    }
                }
            }
        }
    }
}
