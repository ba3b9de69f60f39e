/*
 * Shows the account's e-mail address and phone number on a settings screen and offers a button
 * that passes account deletion to the handler. onCreate fills the fragment-scoped
 * PendingVerificationState from the navigation arguments. onViewCreated then sets up the two
 * AccountCategoryInfoView rows, sends their listener callbacks either to the handler or to the
 * shared account view model, and observes that view model's validation and action states. The rows
 * and the delete button stay hidden until both validation statuses are complete. The status each
 * row displays comes from two delegated properties that redraw the rows when their value changes.
 */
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
import com.taldatix.measurementapp.databinding.FragmentSettingsAccountBinding
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.attribution.AccountDeletionHandler
import app.attribution.EmailVerificationHandler
import app.callbacks.StateObserver
import app.resource.asProperty as savedValue
import dialog.ErrorHandler
import dialog.LifecycleBinder as LoadingDialog
import dialog.MessageListener as MessagePresenter
import dialog.ActionEvent as PlaceholderProvider
import app.profile.DeferredFactory
import app.callbacks.SettingsBaseFragment as BoundFragment
import app.callbacks.AccountFragmentArgs as SettingsAccountFragmentArgs
import app.callbacks.SettingsAccountListener as SettingsAccountHandler
import app.measurement.tasks.StringKey
import app.handlers.SwitchFunction
import app.binding.viewBindingProperty as viewBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel as loadAccountViewModel

/**
 * Passes the handler class and the settings-account layout to the base fragment; the view binding
 * below binds against that layout.
 */
class SettingsAccountFragment : BoundFragment<SettingsAccountHandler>(SettingsAccountHandler::class, R.layout.fragment_settings_account) {

    /**
     * Koin resolves this lazily on first access, passing this fragment as its parameter;
     * LazyThreadSafetyMode.NONE does no locking, so the first read must happen on a single thread,
     * which here is the main thread in onViewCreated.
     */
    private val loadingDialog: LoadingDialog by inject(CommonDependency.LOADING_DIALOG, LazyThreadSafetyMode.NONE) {
        parametersOf(this)
    }
    internal val messagePresenter: MessagePresenter by inject(CommonDependency.MESSAGE_PRESENTER, LazyThreadSafetyMode.NONE)

    /**
     * Comes from the hosting activity's scope through Koin, so its states and pending values
     * outlive this fragment and are shared with anything else using the same activity.
     */
    internal val accountViewModel: AccountViewModel by loadAccountViewModel(CommonDependency.ACCOUNT_VIEW_MODEL)

    internal val placeholder: PlaceholderProvider by inject(CommonDependency.PLACEHOLDER, LazyThreadSafetyMode.NONE) {
        DeferredFactory(2, this)() as org.koin.core.parameter.ParametersHolder
    }

    /**
     * Scoped to this fragment and built with a SavedStateHandle, to which both pending-code
     * properties delegate.
     */
    internal val verificationViewModel: PendingVerificationState by viewModels()

    internal val binding by viewBinding(FragmentSettingsAccountBinding::bind)

    private val navigationArguments: SettingsAccountFragmentArgs by navArgs()

    /**
     * Both statuses start as ValidationStatus.None; assigning a different value to either property
     * redraws both rows through its delegate, and the initial value triggers no redraw.
     */
    internal var currentPhoneStatus: ValidationStatus by PhoneStatusDelegate(ValidationStatus.None())
    internal var currentEmailStatus: ValidationStatus by EmailStatusDelegate(ValidationStatus.None())

    /**
     * Shared libphonenumber instance that the phone row's formatter uses.
     */
    internal val phoneNumberUtil = PhoneNumberUtil.getInstance()

    class PendingVerificationState(state: SavedStateHandle): ViewModel() {
        var pendingEmailVerificationCode: String? by state.savedValue()
        var pendingPhoneNumberVerificationCode: String? by state.savedValue()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs only on first creation, so the fragment-scoped state takes the navigation
        // arguments' codes, including null ones, once; recreations keep the saved state.
        if (savedInstanceState == null) {
            verificationViewModel.pendingEmailVerificationCode = navigationArguments.emailVerificationCode
            verificationViewModel.pendingPhoneNumberVerificationCode = navigationArguments.phoneNumberVerificationCode
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each country-code emission reapplies the two current statuses to the rows.
        accountViewModel.countryLocalizer.countryCode.observeWith(this) { updateStatusViews() }

        with (binding) {
            contentLayout.setBackgroundColor(stylesheet.color(CommonColorKey.GroupedSettingsBackground))

            // One key serves as both the hint and the category title of the row.
            StringKey.EMAIL_ADDRESS_TITLE.also { hint ->
                emailInfoView.hint = hint
                emailInfoView.categoryTitle = hint
            }
            // The e-mail row gets three named status texts, while the phone row below passes four
            // positionally, including a not-yet-validated text.
            emailInfoView.textConfiguration = AccountCategoryInfoView.TextConfiguration(statusNone = StringKey.EMAIL_STATUS_NONE, statusPending = StringKey.EMAIL_STATUS_PENDING, statusValidated = StringKey.EMAIL_STATUS_VERIFIED)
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

                // Reverting first loads the cancel state with true as the second argument and then
                // drops the pending address held in the shared view model.
                override fun onRevert() {
                    accountViewModel.cancelEmailAddressUpdateState.load(Unit, true)
                    accountViewModel.pendingEmailAddress = null
                }
            }

            StringKey.PHONE_NUMBER_TITLE.also { hint ->
                phoneInfoView.hint = hint
                phoneInfoView.categoryTitle = hint
            }
            phoneInfoView.textConfiguration = AccountCategoryInfoView.TextConfiguration(StringKey.PHONE_NUMBER_STATUS_NONE, StringKey.PHONE_NUMBER_STATUS_PENDING, StringKey.PHONE_NUMBER_STATUS_NOT_YET_VALIDATED, StringKey.PHONE_NUMBER_STATUS_VERIFIED)
            // Turns raw input into international format with each ordinary space replaced by a
            // no-break space (U+00A0), so the number is not split across lines; input that fails
            // to parse or is not a valid number yields null.
            phoneInfoView.formatter = {
                runCatching {
                    // With a null default region, only input that carries its own leading + and
                    // country code can parse, so a national-format number throws here and
                    // runRunCatching maps it to null.
                    val phoneNumber = phoneNumberUtil.parse(it, null)
                    if (phoneNumberUtil.isValidNumber(phoneNumber)) {
                        phoneNumberUtil.format(phoneNumber,
                            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replace(" ",
                            "\u00A0")
                    } else {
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
                    // Mirrors the e-mail revert: the cancel state loads before the pending phone
                    // number is cleared.
                    accountViewModel.cancelPhoneNumberUpdateState.load(Unit, true)
                    accountViewModel.pendingPhoneNumber = null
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
            // Each validation status gets two observers, one that recalculates visibility and one
            // that processes the value, and the order of registration is the order of the
            // observers.
            emailValidationStatus.observeWith(viewLifecycleOwner) {
                updateViewVisibility(this@with)
            }
            emailValidationStatus.observeWith(viewLifecycleOwner) {
                // Hands the status value to a StateObserver built with index 0 and this view
                // model.
                StateObserver(this@SettingsAccountFragment, 0, this@with)(emailValidationStatus, it)
            }
            // The loading dialog is attached to all five states observed in this block.
            loadingDialog.attach(emailValidationStatus)
            phoneValidationStatus.observeWith(viewLifecycleOwner) {
                updateViewVisibility(this@with)
            }
            phoneValidationStatus.observeWith(viewLifecycleOwner) {
                // The phone status value goes to onPhoneNumberStatus together with the view model.
                onPhoneNumberStatus(this@with, it)
            }
            loadingDialog.attach(phoneValidationStatus)
            deleteAccountState.observeWith(viewLifecycleOwner) {
                AccountDeletionHandler(this@SettingsAccountFragment, it)
            }
            verifyEmailAddressState.observeWith(viewLifecycleOwner) {
                EmailVerificationHandler(this@SettingsAccountFragment, it)
            }
            verifyPhoneNumberState.observeWith(viewLifecycleOwner) {
                // The verify-phone result goes to a SwitchFunction built with 1 and this fragment,
                // invoked with the view lifecycle owner.
                SwitchFunction(1, this@SettingsAccountFragment)(viewLifecycleOwner, it)
            }
            loadingDialog.attach(deleteAccountState)
            loadingDialog.attach(verifyEmailAddressState)
            loadingDialog.attach(verifyPhoneNumberState)
        }
        // Pushes the current statuses, initially None, into the rows, because the delegates redraw
        // only on change and the country-code observer does not have to have fired yet.
        updateStatusViews()
    }

    /**
     * Both status observers call this, so whichever status completes second reveals the views; for
     * example, a complete phone status with a null e-mail status keeps all three hidden, because
     * null?.isComplete == true is false.
     */
    internal fun updateViewVisibility(viewModel: AccountViewModel) {
        // Account details are only shown once both the phone number and the e-mail address have loaded
        val visibility = viewModel.phoneValidationStatus.currentValue?.isComplete == true &&
            viewModel.emailValidationStatus.currentValue?.isComplete == true
        binding.emailInfoView.isVisible = visibility
        binding.phoneInfoView.isVisible = visibility
        binding.deleteAccountButton.isVisible = visibility
    }

    /**
     * Reads both properties, so a change to either status rewrites both rows.
     */
    private fun updateStatusViews() {
        binding.emailInfoView.status = currentEmailStatus
        binding.phoneInfoView.status = currentPhoneStatus
    }

    /**
     * The redraw runs only when the new status is not equal to the old one by equals, so assigning
     * an equal status again leaves the rows untouched.
     */
    private inner class EmailStatusDelegate(initialValue: ValidationStatus): ObservableProperty<ValidationStatus>(
        initialValue
    ) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: ValidationStatus,
            newValue: ValidationStatus
        ) {
            if (oldValue != newValue) {
                updateStatusViews()
            }
        }
    }

    /**
     * Same equality check as the e-mail delegate; both call the same updateStatusViews, which sets
     * both rows.
     */
    private inner class PhoneStatusDelegate(initialValue: ValidationStatus): ObservableProperty<ValidationStatus>(
        initialValue
    ) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: ValidationStatus,
            newValue: ValidationStatus
        ) {
            if (oldValue != newValue) {
                updateStatusViews()
            }
        }
    }

    /**
     * The title is looked up in the string repository on every call rather than cached.
     */
    override fun getScreenTitle(): String = stringRepository.string(StringKey.ACCOUNT_TITLE)
}
