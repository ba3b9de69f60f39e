package com.taldatix.measurementapp.settings

import app.profile.AccountViewModel
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.navArgs
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.AccountCategoryInfoView
import com.taldatix.measurementkit.model.user.ValidationStatus
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.google.i18n.phonenumbers.PhoneNumberUtil
import databinding.FragmentSettingsAccountBinding
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import reactive.currentValue
import reactive.observeWith
import reactive.reset
import reactive.savedValue
import dialog.ErrorHandler
import services.LoadingDialog
import services.MessagePresenter
import services.PlaceholderProvider
import services.Stylesheet
import settings.BoundFragment
import settings.SettingsAccountFragmentArgs
import settings.SettingsAccountHandler
import app.measurement.tasks.StringKey
import text.StringRepository
import viewbinding.viewBinding
import viewmodels.loadAccountViewModel

/**
 * Shows e-mail, phone number and account deletion, passing each user action to the bound
 * SettingsAccountHandler.
 */
class SettingsAccountFragment : BoundFragment<SettingsAccountHandler>(SettingsAccountHandler::class, R.layout.fragment_settings_account) {

    /**
     * NONE means the lazy is not synchronized, so these dependencies must only be touched from the
     * main thread.
     */
    private val errorHandler: ErrorHandler by inject(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)
    /**
     * The fragment is passed to Koin as the dialog's construction parameter.
     */
    private val loadingDialog: LoadingDialog by inject(CommonDependency.LOADING_DIALOG, LazyThreadSafetyMode.NONE) {
        parametersOf(this)
    }
    private val messagePresenter: MessagePresenter by inject(CommonDependency.MESSAGE_PRESENTER, LazyThreadSafetyMode.NONE)
    private val stylesheet: Stylesheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    private val stringRepository: StringRepository by inject(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)

    private val accountViewModel: AccountViewModel by loadAccountViewModel(CommonDependency.ACCOUNT_VIEW_MODEL)

    /**
     * Also built with this fragment as its parameter.
     */
    private val placeholder: PlaceholderProvider by inject(CommonDependency.PLACEHOLDER, LazyThreadSafetyMode.NONE) {
        parametersOf(this)
    }

    private val verificationViewModel: PendingVerificationState by viewModels()

    private val binding by viewBinding(FragmentSettingsAccountBinding::bind)

    private val navigationArguments: SettingsAccountFragmentArgs by navArgs()

    /**
     * Assigning either status through its delegate re-renders both status views.
     */
    private var currentPhoneStatus: ValidationStatus by PhoneStatusDelegate(ValidationStatus.None())
    private var currentEmailStatus: ValidationStatus by EmailStatusDelegate(ValidationStatus.None())

    private val phoneNumberUtil = PhoneNumberUtil.getInstance()

    /**
     * Pending verification codes live in a SavedStateHandle-backed view model scoped to this
     * fragment by viewModels().
     */
    class PendingVerificationState(state: SavedStateHandle): ViewModel() {
        var pendingEmailVerificationCode: String? by state.savedValue()
        var pendingPhoneNumberVerificationCode: String? by state.savedValue()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, so the fragment-scoped state always takes the navigation
        // arguments' codes, including null ones.
        verificationViewModel.pendingEmailVerificationCode = navigationArguments.emailVerificationCode
        verificationViewModel.pendingPhoneNumberVerificationCode = navigationArguments.phoneNumberVerificationCode
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the fragment's lifecycle, not viewLifecycleOwner, unlike the observers below; a
        // country code change re-renders the status views.
        viewModel.countryCode.observeWith(this) { updateStatusViews() }

        with (binding) {
            contentLayout.setBackgroundColor(stylesheet.color(CommonColorKey.GroupedSettingsBackground))

            StringKey.EMAIL_ADDRESS_TITLE.also { hint ->
                emailInfoView.hint = hint
                emailInfoView.categoryTitle = hint
            }
            emailInfoView.textConfiguration = AccountCategoryInfoView.TextConfiguration(none = StringKey.EMAIL_STATUS_NONE, pending = StringKey.EMAIL_STATUS_PENDING, verified = StringKey.EMAIL_STATUS_VERIFIED)
            emailInfoView.listener = object : AccountCategoryInfoView.Listener {
                override fun onVerify(identifier: String) {
                    handler.verifyEmail(this@SettingsAccountFragment, identifier)
                }

                override fun onClear() {
                    handler.clearEmail(this@SettingsAccountFragment)
                }

                override fun onAdd() {
                    handler.addEmail(this@SettingsAccountFragment)
                }

                override fun onRevert() {
                    // Resets the status before clearing the stored address; the phone revert
                    // handler follows the same order.
                    accountViewModel.emailStatus.reset(true, 2)
                    accountViewModel.email = null
                }
            }

            StringKey.PHONE_NUMBER_TITLE.also { hint ->
                phoneInfoView.hint = hint
                phoneInfoView.categoryTitle = hint
            }
            phoneInfoView.textConfiguration = AccountCategoryInfoView.TextConfiguration(StringKey.PHONE_NUMBER_STATUS_NONE, StringKey.PHONE_NUMBER_STATUS_PENDING, StringKey.PHONE_NUMBER_STATUS_NOT_YET_VALIDATED, StringKey.PHONE_NUMBER_STATUS_VERIFIED)
            // The formatter returns null for any input it can't parse or validate.
            phoneInfoView.formatter = {
                runCatching {
                    // With a null default region, only numbers written with a leading "+" and
                    // country code parse; anything else throws, and runCatching turns that into
                    // null.
                    val phoneNumber = phoneNumberUtil.parse(it, null)
                    if (phoneNumberUtil.isValidNumber(phoneNumber)) {
                        // Spaces become non-breaking spaces so the formatted number never wraps
                        // across lines; an international number with three spaces keeps all three
                        // as U+00A0.
                        phoneNumberUtil.format(phoneNumber,
                            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replace(" ",
                            "\u00A0")
                    } else {
                        // Numbers that parse but fail validation also yield null, the same as
                        // unparseable input.
                        null
                    }
                }.getOrElse { null }
            }
            phoneInfoView.listener = object : AccountCategoryInfoView.Listener {
                override fun onVerify(identifier: String) {
                    handler.verifyPhoneNumber(this@SettingsAccountFragment, identifier)
                }

                override fun onClear() {
                    handler.clearPhoneNumber(this@SettingsAccountFragment)
                }

                override fun onAdd() {
                    handler.addPhoneNumber(this@SettingsAccountFragment)
                }

                override fun onRevert() {
                    accountViewModel.phoneStatus.reset(true, 2)
                    accountViewModel.phoneNumber = null
                }
            }

            StringKey.DELETE_ACCOUNT_TITLE.also { title ->
                deleteAccountButton.setTitle(title)
            }
            deleteAccountButton.setTapListener {
                handler.deleteAccount(this@SettingsAccountFragment)
            }
        }

        with (accountViewModel) {
            emailInfo.observeWith(viewLifecycleOwner) {
                updateViewVisibility(this@with)
            }
            emailStatus.observeWith(viewLifecycleOwner) {
                updateStatusViews()
            }
            // Each status is attached to the same loading dialog after its observer is registered.
            loadingDialog.attach(emailStatus)
            phoneNumberInfo.observeWith(viewLifecycleOwner) {
                updateViewVisibility(this@with)
            }
            phoneStatus.observeWith(viewLifecycleOwner) {
                updateStatusViews()
            }
            loadingDialog.attach(phoneStatus)
            accountDeletionStatus.observeWith(viewLifecycleOwner) {
                // Account deletion and both verification flows send their results to the shared
                // error handler.
                errorHandler.handle(it)
            }
            emailVerificationStatus.observeWith(viewLifecycleOwner) {
                errorHandler.handle(it)
            }
            phoneNumberVerificationStatus.observeWith(viewLifecycleOwner) {
                errorHandler.handle(it)
            }
            loadingDialog.attach(accountDeletionStatus)
            loadingDialog.attach(emailVerificationStatus)
            loadingDialog.attach(phoneNumberVerificationStatus)
        }
        // Sets both status views once here, without waiting for any observed value to change.
        updateStatusViews()
    }

    private fun updateViewVisibility(viewModel: AccountViewModel) {
        // Account details are only shown once both the phone number and the e-mail address have loaded
        val visibility = viewModel.phoneNumberInfo.currentValue?.isComplete == true &&
            viewModel.emailInfo.currentValue?.isComplete == true
        // A null info counts as not loaded, and all three views share one visibility flag.
        binding.emailInfoView.isVisible = visibility
        binding.phoneInfoView.isVisible = visibility
        binding.deleteAccountButton.isVisible = visibility
    }

    private fun updateStatusViews() {
        binding.emailInfoView.status = currentEmailStatus
        binding.phoneInfoView.status = currentPhoneStatus
    }

    private inner class EmailStatusDelegate(initialValue: ValidationStatus): ObservableProperty<ValidationStatus>(
        initialValue
    ) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: ValidationStatus,
            newValue: ValidationStatus
        ) {
            // Only a real change refreshes the views; assigning an equal status does nothing.
            if (oldValue != newValue) {
                updateStatusViews()
            }
        }
    }

    private inner class PhoneStatusDelegate(initialValue: ValidationStatus): ObservableProperty<ValidationStatus>(
        initialValue
    ) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: ValidationStatus,
            newValue: ValidationStatus
        ) {
            // Same rule as the e-mail delegate: equal reassignments skip the refresh.
            if (oldValue != newValue) {
                updateStatusViews()
            }
        }
    }

    /**
     * The title is looked up from the string repository each time it is requested.
     */
    override fun getScreenTitle(): String = stringRepository.string(StringKey.ACCOUNT_TITLE)
}
