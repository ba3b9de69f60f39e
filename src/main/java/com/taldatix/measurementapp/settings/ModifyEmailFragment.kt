/*
 * Screen for changing the account's e-mail address. After the layout is bound, the background
 * takes the stylesheet colour and the e-mail input gets a listener. A valid address starts an
 * update request on the shared account view model, and an invalid one shows a message. The loading
 * dialog is tied to the same update state, and an observer passes a success on to the host with
 * the typed address, or hands a failure to the error handler. Back presses and the listener's
 * submit and link events go to the host callbacks.
 */
package com.taldatix.measurementapp.settings

import app.profile.AccountViewModel
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import app.callbacks.ModifyEmailCallbacks
import app.callbacks.SettingsBaseFragment
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.EmailInputView
import com.taldatix.measurementapp.databinding.FragmentModifyEmailBinding
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import app.actions.SettingsVerifyEmailLink
import app.api2.Localizer
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.measurement.tasks.StringKey
import dialog.ErrorHandler
import dialog.LifecycleBinder
import dialog.MessageListener
import dialog.StyleSheet
import app.binding.viewBindingProperty
import app.resource.Resource
import com.taldatix.measurementkit.model.user.UpdateEmailRequest
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ModifyEmailFragment : SettingsBaseFragment<ModifyEmailCallbacks>(ModifyEmailCallbacks::class, R.layout.fragment_modify_email) {

    val binding by viewBindingProperty(FragmentModifyEmailBinding::bind)
    private val styleViewModel by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    /**
     * Scoped to the activity, not the fragment, so other fragments of the same activity see the
     * same update and validation state.
     */
    private val accountViewModel: AccountViewModel by activityViewModel(CommonDependency.ACCOUNT_VIEW_MODEL)

    /** The host of this screen. */
    private val callbacks get() = delegate

    /** The validation state of the address being entered. */
    private val AccountViewModel.emailValidationState get() = emailValidationStatus

    /** The account view model whose e-mail update this screen drives. */
    internal val viewModel: AccountViewModel get() = accountViewModel

    private val messagePresenter by inject<MessageListener>(CommonDependency.MESSAGE_PRESENTER, LazyThreadSafetyMode.NONE)

    /**
     * The fragment itself is passed as a parameter to the dialog's factory, so the dialog is
     * created for this screen.
     */
    private val loadingDialog by inject<LifecycleBinder>(CommonDependency.LOADING_DIALOG, LazyThreadSafetyMode.NONE) { parametersOf(this@ModifyEmailFragment) }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so focus comes back to the input after returning from another
        // screen.
        binding.emailInput.requestInputFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setBackgroundColor(styleViewModel.getColor(CommonColorKey.Background))

        binding.emailInput.run {
            setListener(object : EmailInputView.EmailInputListener {
                override fun onEmailChanged(emailAddress: String, isValid: Boolean) {
                    // The request carries the new address and a verification link built from that
                    // same address.
                    if (isValid) accountViewModel.updateEmailAddressState.load(UpdateEmailRequest(emailAddress, SettingsVerifyEmailLink(emailAddress).url.url.toString()), false)
                    else messagePresenter.onMessage(stringRepository.resolve(StringKey.EMAIL_ADDRESS_INVALID), requireActivity())
                }

                override fun onSubmit() {
                    callbacks.onSaveClicked(this@ModifyEmailFragment)
                }

                override fun onTermsClicked() {
                    callbacks.onResendCodeClicked(this@ModifyEmailFragment)
                }
            })
            // Prefill with the address currently known to the account
            accountViewModel.emailValidationState.value?.data?.currentValue?.let { setEmailAddress(it) }
        }

        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed and back handling is left to the host.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            callbacks.onBackPressed(this@ModifyEmailFragment)
        }

        // Binds the dialog to the update state, so it can follow the request's progress.
        loadingDialog.bind(accountViewModel.updateEmailAddressState)

        // A sent update goes on to the code check for the address; a failed one is reported.
        accountViewModel.updateEmailAddressState.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success -> delegate.onEmailSubmitted(this, binding.emailInput.emailAddress)
                is Resource.Failure -> errorHandler.handle(resource.error, requireActivity())
                else -> Unit
            }
        }

    }

    /**
     * The title text comes from the string repository, not from a layout resource.
     */
    override fun getScreenTitle(): String = stringRepository.resolve(StringKey.UPDATE_EMAIL_ADDRESS_TITLE)
}
