package com.taldatix.measurementapp.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.callbacks.ModifyPhoneNumberArgs
import app.callbacks.ModifyPhoneNumberCallbacks
import app.callbacks.SettingsBaseFragment
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.CountryCodeProvider
import app.profile.AccountViewModel
import app.resource.Resource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.PhoneInputView
import com.taldatix.measurementkit.model.user.UpdatePhoneNumberRequest
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.MessageListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.Locale

/**
 * Settings > Account > phone number: the user picks the country among the enabled ones and types
 * the new number; a valid number is sent to the backend, which texts a code to it for the code check.
 */
class ModifyPhoneNumberFragment :
    SettingsBaseFragment<ModifyPhoneNumberCallbacks>(ModifyPhoneNumberCallbacks::class, 0) {

    private val navArgs: ModifyPhoneNumberArgs by navArgs()

    val viewModel: AccountViewModel by activityViewModel(qualifier = CommonDependency.ACCOUNT_VIEW_MODEL)

    private val countryLocalizer: CountryCodeProvider by inject(CommonDependency.COUNTRY_LOCALIZER, LazyThreadSafetyMode.NONE)

    private val messagePresenter: MessageListener by inject(CommonDependency.MESSAGE_PRESENTER, LazyThreadSafetyMode.NONE)

    internal var phoneInput: PhoneInputView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val input = PhoneInputView(inflater.context, null)
        phoneInput = input
        return FrameLayout(inflater.context).apply {
            setBackgroundColor(stylesheet.color(CommonColorKey.Background))
            addView(input)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val input = phoneInput ?: return
        input.listener = object : PhoneInputView.Listener {
            override fun onPhoneNumberSubmitted(phoneNumber: String, valid: Boolean) {
                if (valid) {
                    viewModel.updatePhoneNumberState.load(UpdatePhoneNumberRequest(phoneNumber, input.countryCode, viewModel.domain), false)
                } else {
                    messagePresenter.onMessage(stringRepository.format(StringKey.INCORRECT_PHONE), requireActivity())
                }
            }

            override fun onCountryRequested() = chooseCountry()

            override fun onCountryValueRequested() = chooseCountry()

            override fun onTermsRequested() = delegate.onTermsClicked(this@ModifyPhoneNumberFragment)
        }
        // The user's own country is preselected when it is one of the enabled ones.
        countryLocalizer.countryCode.observe(viewLifecycleOwner) { code ->
            if (input.countryCode == null && code != null && code in navArgs.enabledCountries) {
                selectCountry(code)
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            delegate.onBackPressed(this@ModifyPhoneNumberFragment)
        }
        // A number the backend took (it texts a code to it) goes on to its code check; a refused
        // one is reported. An earlier change's result is dropped first.
        viewModel.updatePhoneNumberState.reset()
        viewModel.updatePhoneNumberState.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success -> delegate.onPhoneNumberSubmitted(this, input.phoneNumber)
                is Resource.Failure -> errorHandler.handle(resource.error, requireActivity())
                else -> Unit
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        phoneInput = null
    }

    private fun chooseCountry() {
        val codes = navArgs.enabledCountries
        val names = codes.map { Locale("", it).displayCountry }.toTypedArray()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(stringRepository.format(StringKey.COUNTRY_TITLE))
            .setItems(names) { _, which -> selectCountry(codes[which]) }
            .show()
    }

    private fun selectCountry(code: String) {
        phoneInput?.apply {
            countryCode = code
            countryName = Locale("", code).displayCountry
        }
    }

    /** Leaves the screen. */
    fun finish() {
        findNavController().navigateUp()
    }

    override fun getScreenTitle(): String = stringRepository.format(StringKey.PHONE_NUMBER_TITLE)
}
