/*
 * Routes the profile and settings screens: each fragment calls back into this coordinator through
 * one of its listener interfaces, and it answers by navigating, showing dialogs or sending
 * messages to the sync session. Anything that needs the remote Configuration goes through
 * runWithConfiguration, and the configuration is handed to the action as a lambda. State that must
 * outlive one screen sits in the activity-scoped AccountRemovalViewModel: the pending popup
 * callback, the birth date chosen for account removal, and the picked image content. Account
 * removal runs in order: onDeleteAccountClicked, onBirthDateSelected (device authentication),
 * confirmBirthDate, the destructive action sheet, then accountDeleted. observeViewModels must run
 * before any image picking or authentication, because it sets both lateinit controllers.
 */
package app.lambdas

import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import dialog.ActionSheetAction
import dialog.ActionSheetCallback
import dialog.ActionSheetStyle
import dialog.DialogAction
import dialog.DialogLauncher
import dialog.ErrorHandler
import dialog.LifecycleBinder
import dialog.MessageListener
import app.analytics.AnalyticsEvent
import org.lanvibex.model.common.ConditionableLock
import app.biometric.DeviceAuthenticationController
import app.callbacks.BirthDateActions
import app.callbacks.ConsentDocument
import app.callbacks.ModifyEmailCallbacks
import app.callbacks.ModifyIdentifierDirections
import app.callbacks.ModifyPhoneNumberCallbacks
import app.callbacks.ModifyPhoneNumberDirections
import app.callbacks.SettingsAccountFragmentArgs
import app.callbacks.SettingsAccountFragmentDirections
import app.callbacks.SettingsAccountListener
import app.callbacks.SettingsDetailsView
import app.callbacks.SettingsItem
import app.callbacks.SettingsItemIdentifier
import app.callbacks.SettingsItem2
import com.taldatix.measurementkit.model.user.ValidationStatus
import com.taldatix.measurementkit.model.user.VerifyPhoneNumberRequest
import app.resource.observeUntilLoaded
import app.resource.Resource
import com.taldatix.measurementapp.onboarding.AppOnboardingActivity
import app.callbacks.SocialChannelsActions
import app.prompt.ButtonRole
import app.prompt.PopupActionListener
import app.prompt.VerificationCodeCallbacks
import app.common.VerificationCodeFragment
import app.common.VerificationCodeFragmentDirections
import app.lifecycle.util.bindWithErrorHandler
import app.lifecycle.util.startActivitySafely
import app.lifecycle.util.trackEvent
import app.links.VerifyEmailLink
import app.navigation.MainNavGraphDirections
import app.navigation2.NavigationCoordinator2
import app.popup.PopupInfoDirections
import app.referral.FriendReferralCallbacks
import app.referral.FriendReferralFragmentDirections
import app.referral.FriendReferralTermsCallbacks
import app.referral.FriendReferralTermsPopupDialogFragment
import app.measurement.tasks.StringKey
import app.resource.TermsPage
import util.externalLinks
import app.resource.showInfoDialog
import app.serialization.AppSerializers
import app.measurement.viewmodel.ConfigurationHolder
import app.measurement.viewmodel.SocialChannel
import app.survey.shouldShowDisclaimer
import app.task.TaskItem
import app.ui.settings.SettingsNavigator
import app.ui.settings.UsageConsentCallbacks
import app.user.UpdateEmailRequestHolder
import app.user.UpdatePhoneNumberRequestHolder
import app.util3.ExternalUrl
import app.util3.Subscription
import app.util3.navigateBack
import app.util3.requireValue
import wizard.popup.PopupWizardFragment
import wizard.popup.WizardListener
import app.profile.AccountViewModel
import app.profile.ProfileViewModel
import authentication.SignOutMessage
import lanvibex.cache.ByteEncoder
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.PopupInfoFragment
import com.taldatix.measurementapp.common.fragment.VerificationType
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementapp.settings.BirthDateConfirmationFragment
import com.taldatix.measurementapp.settings.ModifyEmailFragment
import com.taldatix.measurementapp.settings.ModifyPhoneNumberFragment
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import com.taldatix.measurementapp.settings.SettingsDetailsContainerFragment
import com.taldatix.measurementapp.settings.SettingsDetailsGraph
import com.taldatix.measurementapp.settings.SocialChannelsFragment
import com.taldatix.measurementapp.settings.legal.SettingsLegalFragment
import com.taldatix.measurementapp.settings.legal.UsageConsentFragment
import com.taldatix.measurementapp.settings.referral.FriendReferralFragment
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.links.MeasurementInfoPage
import com.taldatix.measurementkit.model.user.UpdateEmailRequest
import com.taldatix.measurementkit.model.user.UpdatePhoneNumberRequest
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import format.CborFormat
import format.TypeSerializer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.LocalDate
import org.lanvibex.model.gamification.Reward
import org.lanvibex.module.support.io.ContentData
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.reflect.typeOf
import kotlin.time.Duration.Companion.seconds

/**
 * A single object implements every listener, so overloads with the same name (onBackPressed,
 * onTermsClicked, onSaveClicked) are told apart only by the fragment type they receive.
 */
class ProfileCoordinatorImpl : NavigationCoordinator2<NavigationState>(),
    ProfileCoordinator,
    WizardListener,
    PopupActionListener,
    SettingsAccountListener,
    BirthDateActions,
    ModifyEmailCallbacks,
    ModifyPhoneNumberCallbacks,
    VerificationCodeCallbacks,
    FriendReferralCallbacks,
    FriendReferralTermsCallbacks,
    SocialChannelsActions,
    SettingsNavigator,
    UsageConsentCallbacks,
    SettingsDetailsView {

    /**
     * LazyThreadSafetyMode.NONE resolves these dependencies on first access without locking, so
     * that first access should come from one thread at a time.
     */
    private val errorHandlerLazy: ErrorHandler by inject(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)
    private val actionSheetPresenterLazy: ActionSheetCallback by inject(CommonDependency.ACTIONSHEET_PRESENTER, LazyThreadSafetyMode.NONE)
    /**
     * Scoped to the activity, so every fragment that resolves the same view model through the
     * activity shares this instance.
     */
    private val profileViewModelLazy: ProfileViewModel by lazy { getActivity().viewModel<ProfileViewModel>(CommonDependency.PROFILE_VIEW_MODEL).value }
    /**
     * The loading dialog is built with the activity as its parameter, so it can only be resolved
     * once getActivity() returns one.
     */
    private val loadingDialogLazy: LifecycleBinder by inject(CommonDependency.LOADING_DIALOG, LazyThreadSafetyMode.NONE) { parametersOf(getActivity()) }
    private val messagePresenterLazy: MessageListener by inject(CommonDependency.MESSAGE_PRESENTER, LazyThreadSafetyMode.NONE)
    private val configurationContainerLazy: ConfigurationHolder by inject(CommonDependency.CONFIGURATION_CONTAINER, LazyThreadSafetyMode.NONE)
    internal val attributionControllerLazy: DialogLauncher by inject(CommonDependency.ATTRIBUTION_CONTROLLER, LazyThreadSafetyMode.NONE)
    internal val accountViewModelLazy: AccountViewModel by lazy { getActivity().viewModel<AccountViewModel>(CommonDependency.ACCOUNT_VIEW_MODEL).value }
    /**
     * Built through the activity's viewModels with a factory that hands in a SavedStateHandle, so
     * it survives configuration changes. Its plain var fields are not written to the handle, so
     * they are lost if the process is killed.
     */
    internal val accountRemovalViewModelLazy: AccountRemovalViewModel by lazy {
        getActivity().viewModels<AccountRemovalViewModel> {
            viewModelFactory { initializer { AccountRemovalViewModel(createSavedStateHandle()) } }
        }.value
    }
    /**
     * Both are set in observeViewModels; reading either before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var authenticationController: DeviceAuthenticationController
    lateinit var imagePickerController: ImagePickerController

    class AccountRemovalViewModel(handle: SavedStateHandle) : ViewModel() {
        /**
         * Holds the popup's answer handler between showDisclaimer and onPopupInfoDismissed, which
         * invokes it once and then clears it.
         */
        var pendingCallback: ((Boolean) -> Unit)? = null
        /**
         * The date chosen in the picker, kept so confirmBirthDate can compare the re-entered date
         * against it.
         */
        var birthDate: LocalDate? = null
        val savedStateHandle: SavedStateHandle = handle
        /**
         * Receives every image content the ImagePickerController produces; getContent exposes it
         * to observers.
         */
        val contentState = Subscription<ContentData>()
    }

    companion object {
        /**
         * Wait between account deletion and sign-out in accountDeleted.
         */
        private val DELAY_DURATION = 2.seconds
    }

    /**
     * Calls the base first, then builds the image picker over the shared SavedStateHandle. Its
     * result lambda posts the chosen content into contentState rather than returning it.
     */
    override fun observeViewModels() {
        super.observeViewModels()
        imagePickerController = ImagePickerController(
            getActivity(),
            errorHandlerLazy,
            actionSheetPresenterLazy,
            getStrings(),
            accountRemovalViewModelLazy.savedStateHandle
        ) { content -> accountRemovalViewModelLazy.contentState.post(content) }
        // Resolved per call with the current activity as parameter, so a new activity gets a
        // controller bound to itself.
        authenticationController = get(CommonDependency.DEVICE_AUTHENTICATION_CONTROLLER) { parametersOf(getActivity()) }
    }

    /**
     * Maps each settings row to one action. INVITE_FRIEND, SOCIAL_CHANNELS and FAQ first wait for
     * the configuration; the other rows act at once. An identifier outside the handled set throws
     * IllegalArgumentException.
     */
    override fun observeContent(from: ProfileHomeFragment, item: SettingsItem<SettingsItem2>) {
        when (item.identifier) {
            SettingsItemIdentifier.ACCOUNT -> defaultRouteAccount(null)
            SettingsItemIdentifier.TRANSACTIONS -> openTransactions()
            SettingsItemIdentifier.CONTACT_US -> contactUs()
            SettingsItemIdentifier.INVITE_FRIEND -> runWithConfiguration {
                navigate(navController(), ProfileNavGraphDirections.actionToFriendReferral())
            }

            SettingsItemIdentifier.SOCIAL_CHANNELS -> runWithConfiguration {
                navigate(navController(), ProfileNavGraphDirections.actionToSocialChannels())
            }

            SettingsItemIdentifier.FAQ -> runWithConfiguration { configuration ->
                openWebView(navController(), getStrings().getString(StringKey.FAQ_TITLE), configuration.faqUrl)
            }

            SettingsItemIdentifier.TOUR -> startTour()
            SettingsItemIdentifier.LEGAL -> openLegal(null)
            // Flips the stored flag: true becomes false and false becomes true, with no screen
            // change.
            SettingsItemIdentifier.SOUND_EFFECTS -> getPreferences().isSoundEffectsEnabled = !getPreferences().isSoundEffectsEnabled
            // The completion lambda is empty, so whatever the sign-out message answers is ignored
            // here.
            SettingsItemIdentifier.LOGOUT -> getSyncSession().sendMessage(SignOutMessage()) { }
            else -> throw IllegalArgumentException("Unknown settings item ${item.identifier}")
        }
    }

    /**
     * Tapping the profile header starts image selection; the result arrives later through
     * contentState, not through this call.
     */
    override fun bindProfile(from: ProfileHomeFragment) {
        imagePickerController.selectImage()
    }

    override fun openUserTask(userTask: TaskItem) {
        error("Should not be called")
    }

    override fun bindFragment(from: SettingsDetailsContainerFragment) {
        from.finish()
    }

    /**
     * Same Subscription instance on every call, owned by the activity-scoped view model.
     */
    override fun getContent(): Subscription<ContentData> = accountRemovalViewModelLazy.contentState

    override fun showMessage(from: ProfileHomeFragment, sectionIdentifier: String) {
        showDisclaimer(sectionIdentifier = sectionIdentifier, memberships = null, shouldQualifyBasedOnRequirements = false)
    }

    override fun showMessage(from: PopupWizardFragment, sectionIdentifier: String) {
        showConfirmation(from, sectionIdentifier, null)
    }

    /**
     * Records the task as finished and pops the wizard before reporting any error. Any non-null
     * result, success or failure, counts as completed, so the null passed by showMessage is the
     * only case tracked as not completed.
     */
    override fun showConfirmation(from: PopupWizardFragment, sectionIdentifier: String, result: Result<Unit>?) {
        getSyncSession().trackEvent(AnalyticsEvent.FinishTask(taskName = sectionIdentifier, taskType = "qualification", taskMedia = "beatgrid", isTaskCompleted = result != null))
        navController().navigateBack { }
        // Only a failed Result reaches the error handler; a success or a null result shows
        // nothing.
        result?.exceptionOrNull()?.let { throwable ->
            errorHandlerLazy.onError(throwable, getActivity())
        }
    }

    /**
     * Shows the disclaimer popup first when it is required; the section is only opened once the user agrees.
     */
    fun showDisclaimer(sectionIdentifier: String, memberships: Collection<String>?, shouldQualifyBasedOnRequirements: Boolean) {
        // A cast, not a copy: the collection passed in has to be a Set (or null) for this line to
        // pass.
        val sections = memberships as Set<String>?
        val startSection = { openSection(sectionIdentifier, sections, shouldQualifyBasedOnRequirements) }
        // If no disclaimer is due, the section opens at once; otherwise the popup is shown and
        // opening waits for its answer.
        if (getPreferences().shouldShowDisclaimer()) {
            // Stored before navigating, so the handler is already in place when the popup's
            // dismissal reaches onPopupInfoDismissed.
            accountRemovalViewModelLazy.pendingCallback = ActionHandler(this, 0, DeferredProfileAction(this, sectionIdentifier, sections, shouldQualifyBasedOnRequirements))
            navigate(
                navController(),
                PopupInfoDirections.actionToPopupInfo(
                    getStrings().getString(StringKey.DISCLAIMER_TITLE),
                    getStrings().getString(StringKey.DISCLAIMER_DESCRIPTION),
                    CommonImageKey.Disclaimer,
                    getStrings().getString(StringKey.CANCEL_TITLE),
                    getStrings().getString(StringKey.I_AGREE)
                )
            )
        } else {
            startSection()
        }
    }

    /**
     * Opens the account details, forwarding a verification code only into the argument that
     * matches its type. For example, an EMAIL item with code 123456 sets the email code and leaves
     * the phone code null; a null item leaves both null.
     */
    internal fun defaultRouteAccount(popup: SettingsAccountItem?) {
        val navController = navController()
        val args = SettingsAccountFragmentArgs.Builder()
            .setEmailVerificationCode(if (popup?.type == VerificationType.EMAIL) popup?.code else null)
            .setPhoneNumberVerificationCode(if (popup?.type == VerificationType.PHONE_NUMBER) popup?.code else null)
            .build()
        navigate(navController, ProfileNavGraphDirections.actionToSettingsDetails(SettingsDetailsGraph.Account(args.toBundle())))
    }

    /**
     * Start, back and secondary routes used by the navigation base class; an info page is opened
     * with its page as the argument.
     */
    override fun defaultRoute(): NavDirections {
        return ProfileNavGraphDirections.actionToMyForest()
    }

    override fun defaultBackRoute(): NavDirections {
        return ProfileNavGraphDirections.actionToTransactions()
    }

    override fun secondaryRoute(): NavDirections {
        return MainNavGraphDirections.actionToRoot()
    }

    override fun infoPageRoute(page: MeasurementInfoPage): NavDirections {
        return ProfileNavGraphDirections.actionToMeasurementInfo(page)
    }

    /**
     * Pops the popup first, so any navigation the callback does starts from the screen beneath it.
     * The finally block clears the callback even if popping or the callback throws, so one answer
     * can never be delivered twice.
     */
    override fun onPopupInfoDismissed(from: PopupInfoFragment, confirmed: Boolean) {
        try {
            navController().popBackStack()
            accountRemovalViewModelLazy.pendingCallback?.invoke(confirmed)
        } finally {
            accountRemovalViewModelLazy.pendingCallback = null
        }
    }

    /**
     * The only action besides cancel is the destructive one, which deletes the account with the
     * date the user confirmed.
     */
    private fun showDeleteAccountDialog(date: LocalDate) {
        actionSheetPresenterLazy.onAction(
            title = getStrings().getString(StringKey.DELETE_ACCOUNT_TITLE),
            message = getStrings().getString(StringKey.DELETE_ACCOUNT_CONFIRMATION_DESCRIPTION),
            actions = listOf(
                ActionSheetAction(
                    title = getStrings().getString(StringKey.DELETE_TITLE),
                    style = ActionSheetStyle.Destructive,
                    block = { accountViewModelLazy.deleteAccount(date) }
                )
            ),
            cancelAction = ActionSheetAction(
                title = getStrings().getString(StringKey.CANCEL_TITLE),
                style = ActionSheetStyle.Cancel
            ),
            fragmentManager = getActivity().supportFragmentManager
        )
    }

    /**
     * The birth date picker needs the configuration, so it waits in runWithConfiguration.
     */
    override fun onDeleteAccountClicked(from: SettingsAccountFragment) {
        runWithConfiguration { configuration -> from.showBirthDatePicker(configuration) }
    }

    /**
     * The user has to authenticate before the selected birth date is confirmed.
     */
    override fun onBirthDateSelected(from: SettingsAccountFragment, birthDate: LocalDate?) {
        // Stored before authenticating, so the date is still there when confirmBirthDate runs on a
        // later screen.
        accountRemovalViewModelLazy.birthDate = birthDate
        val message = getStrings().getString(StringKey.ACCOUNT_REMOVAL_AUTHENTICATE_MESSAGE)
        // Only a Resource.Success moves on to the confirmation screen; any other result leaves the
        // flow where it is.
        authenticationController.authenticate(from, message, null) { if (it is Resource.Success) from.showBirthDateConfirmation(birthDate) }
    }

    /**
     * Deletion is only offered when the confirmed date matches the one selected before.
     */
    override fun confirmBirthDate(from: BirthDateConfirmationFragment, date: LocalDate) {
        // Closes the confirmation screen before either outcome, so the action sheet or the error
        // appears over the account screen.
        from.finish()
        // Plain equality against the stored date: picking 1990-05-01 and confirming 1990-05-02
        // shows the error, and if the stored date is null no date can match.
        if (date == accountRemovalViewModelLazy.birthDate) {
            showDeleteAccountDialog(date)
        } else {
            messagePresenterLazy.show(getStrings().getString(StringKey.ACCOUNT_REMOVAL_INVALID_BIRTH_DATE_ERROR), getActivity())
        }
    }

    override fun onDismissed(from: BirthDateConfirmationFragment) {
        from.finish()
    }

    /**
     * Signs the user out after a short delay.
     */
    override fun accountDeleted(from: SettingsAccountFragment) {
        // Runs in the activity's lifecycleScope, so if the activity is destroyed within the two
        // seconds the coroutine is cancelled and no sign-out is sent.
        getActivity().lifecycleScope.launch {
            delay(DELAY_DURATION)
            getSyncSession().sendMessage(SignOutMessage()) { }
        }
    }

    override fun onModifyEmailClicked(from: SettingsAccountFragment) {
        navigate(from.findNavController(), SettingsAccountFragmentDirections.actionModifyEmail())
    }

    /**
     * The phone screen gets the enabled countries from the configuration as an array argument.
     */
    override fun onModifyPhoneNumberClicked(from: SettingsAccountFragment) = runWithConfiguration { configuration ->
        navigate(from.findNavController(), ModifyPhoneNumberDirections(configuration.enabledCountries.toTypedArray()))
    }

    override fun onBackPressed(from: ModifyEmailFragment) {
        from.finish()
    }

    override fun onBackPressed(from: ModifyPhoneNumberFragment) {
        from.finish()
    }

    override fun onBackPressed(from: VerificationCodeFragment) {
        from.finish()
    }

    /**
     * Each entry navigates through a helper that chooses between a web view and the legal screen
     * according to the current destination.
     */
    override fun onLegalItemSelected(from: SettingsLegalFragment, identifier: ConsentDocument) {
        when (identifier) {
            ConsentDocument.PRIVACY_POLICY -> navigateToPrivacyPolicy(from.findNavController())
            ConsentDocument.USAGE_CONSENT -> navigateToUsageConsent(from.findNavController())
            ConsentDocument.TERMS -> navigateToTerms(from.findNavController())
        }
    }

    /**
     * Privacy and terms open as web pages from configuration URLs; usage consent goes to its own
     * in-app destination by action id.
     */
    override fun showLegalDocument(from: SettingsLegalFragment, identifier: ConsentDocument) = when (identifier) {
        ConsentDocument.PRIVACY_POLICY -> runWithConfiguration { configuration ->
            openWebView(navController(), getStrings().getString(StringKey.PRIVACY_POLICY_TITLE), configuration.privacyPolicyUrl)
        }
        ConsentDocument.USAGE_CONSENT -> navigate(from.findNavController(), ActionOnlyNavDirections(R.id.action_to_usage_consent))
        ConsentDocument.TERMS -> runWithConfiguration { configuration ->
            openWebView(navController(), getStrings().getString(StringKey.TERMS_TITLE), configuration.termsUrl)
        }
    }

    override fun onTermsClicked(from: ModifyPhoneNumberFragment) {
        val title = getStrings().getString(StringKey.TERMS_TITLE)
        runWithConfiguration { configuration -> openWebView(navController(), title, configuration.termsUrl) }
    }

    override fun onTermsClicked(from: ModifyEmailFragment) {
        val title = getStrings().getString(StringKey.TERMS_TITLE)
        runWithConfiguration { configuration -> openWebView(navController(), title, configuration.termsUrl) }
    }

    override fun onPrivacyClicked(from: ModifyEmailFragment) {
        val title = getStrings().getString(StringKey.PRIVACY_POLICY_TITLE)
        runWithConfiguration { configuration -> openWebView(navController(), title, configuration.privacyPolicyUrl) }
    }

    override fun onPrivacyClicked(from: ModifyPhoneNumberFragment) {
        val title = getStrings().getString(StringKey.PRIVACY_POLICY_TITLE)
        runWithConfiguration { configuration -> openWebView(navController(), title, configuration.privacyPolicyUrl) }
    }

    /**
     * Reuses an update already pending in the account view model if there is one; otherwise it
     * builds a fresh request from the identifier the code screen was opened with.
     */
    override fun createVerificationMessage(from: VerificationCodeFragment): LanviBexMessage<*> {
        return when (from.getVerificationType()) {
            // For e-mail, the request carries the address and a verification link made from that
            // same address.
            VerificationType.EMAIL -> accountViewModelLazy.pendingEmailUpdate
                ?: UpdateEmailRequestHolder(
                    UpdateEmailRequest(from.getIdentifier(), VerifyEmailLink(from.getIdentifier()).url.url.toString())
                )

            // For a phone number, the request carries the number, the country code from the
            // localizer and the configured language code.
            VerificationType.PHONE_NUMBER -> accountViewModelLazy.pendingPhoneUpdate
                ?: UpdatePhoneNumberRequestHolder(
                    UpdatePhoneNumberRequest(
                        from.getIdentifier(),
                        requireValue(accountViewModelLazy.countryLocalizer.getCountryCode()),
                        getConfiguration().languageCode
                    )
                )
        }
    }

    override fun finishFlow(from: VerificationCodeFragment) {
        navigate(from.findNavController(), VerificationCodeFragmentDirections.actionFinish())
    }

    /**
     * Both submit paths track the same analytics event and then open the code screen with the
     * identifier and its verification type.
     */
    override fun onEmailSubmitted(from: ModifyEmailFragment, emailAddress: String) {
        getSyncSession().trackEvent(AnalyticsEvent.IdentifierSubmitted())
        navigate(from.findNavController(), ModifyIdentifierDirections.actionVerify(emailAddress, VerificationType.EMAIL))
    }

    override fun onPhoneNumberSubmitted(from: ModifyPhoneNumberFragment, phoneNumber: String) {
        getSyncSession().trackEvent(AnalyticsEvent.IdentifierSubmitted())
        navigate(from.findNavController(), ModifyIdentifierDirections.actionVerify(phoneNumber, VerificationType.PHONE_NUMBER))
    }

    override fun verifyEmailAddress(from: SettingsAccountFragment, emailAddress: String) {
        navigate(from.findNavController(), SettingsAccountFragmentDirections.actionVerify(emailAddress, VerificationType.EMAIL))
    }

    override fun verifyPhoneNumber(from: SettingsAccountFragment, phoneNumber: String) {
        navigate(from.findNavController(), SettingsAccountFragmentDirections.actionVerify(phoneNumber, VerificationType.PHONE_NUMBER))
    }

    /**
     * Opens whatever app serves as the e-mail client through a main selector intent;
     * startActivitySafely gets the error handler for when no app can start.
     */
    override fun openEmailApp(from: VerificationCodeFragment) {
        getActivity().startActivitySafely(
            intent = Intent.makeMainSelectorActivity(
                Intent.ACTION_MAIN,
                Intent.CATEGORY_APP_EMAIL
            ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
            errorHandler = errorHandlerLazy
        )
    }

    override fun onUsageConsentBack(from: UsageConsentFragment) {
        navigateToTerms(from.findNavController())
    }

    /**
     * Shows an info dialog with a banner image, a cancel button and one positive OK action; the
     * e-mail variant below differs only in its strings and image.
     */
    override fun onPhoneVerifyClicked(from: SettingsAccountFragment) {
        getContext().showInfoDialog(
            getActivity(),
            getStrings().getString(StringKey.PHONE_NUMBER_VERIFICATION_INFO_TITLE),
            getStyleProvider().getImage(CommonImageKey.PhoneValidationBanner).source,
            getStrings().getString(StringKey.PHONE_NUMBER_VERIFICATION_INFO_MESSAGE),
            isCancelButtonVisible = true,
            actions = listOf(DialogAction(getStrings().getString(StringKey.OK_TITLE), role = ButtonRole.Positive))
        )
    }

    override fun onEmailVerifyClicked(from: SettingsAccountFragment) {
        getContext().showInfoDialog(
            getActivity(),
            getStrings().getString(StringKey.EMAIL_ADDRESS_VERIFICATION_INFO_TITLE),
            getStyleProvider().getImage(CommonImageKey.EmailValidationBanner).source,
            getStrings().getString(StringKey.EMAIL_ADDRESS_VERIFICATION_INFO_MESSAGE),
            isCancelButtonVisible = true,
            actions = listOf(DialogAction(getStrings().getString(StringKey.OK_TITLE), role = ButtonRole.Positive))
        )
    }

    override fun navigateToFriendReferralDetails(from: FriendReferralFragment) {
        navigate(from.findNavController(), FriendReferralFragmentDirections.toFriendReferralDetails())
    }

    /**
     * Tracks the share first, then shows the terms popup. Only its confirmation goes on, calling
     * RoutingLambda with this coordinator, the referral fragment and the configuration.
     */
    override fun shareReferralRewards(from: FriendReferralFragment, refereeRewards: List<Reward<*, *>>) {
        getSyncSession().trackEvent(AnalyticsEvent.Custom("friend_referral_link_shared"))
        runWithConfiguration { configuration ->
            FriendReferralTermsPopupDialogFragment.newInstance(configuration, refereeRewards)
                // Going on from the terms makes the invite link and shares it.
                .apply { onConfirmed = { RoutingLambda(this@ProfileCoordinatorImpl, 0, from).invoke(configuration) } }
                .show(getActivity().supportFragmentManager, null)
        }
    }

    override fun handleLink(from: FriendReferralFragment, page: TermsPage) {
        runWithConfiguration { configuration ->
            openWebView(navController(), getStrings().getString(StringKey.TERMS_TITLE), configuration.externalLinks()[page])
        }
    }

    /**
     * The URL is resolved against the configuration and sent as plain text through a system
     * chooser with no title.
     */
    override fun shareReferralLink(from: FriendReferralFragment, externalUrl: ExternalUrl) {
        runWithConfiguration { configuration ->
            val link = externalUrl.resolve(configuration)
            getActivity().startActivitySafely(
                intent = Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link), null),
                errorHandler = errorHandlerLazy
            )
        }
    }

    /**
     * The analytics event takes the channel's localized name from the string provider.
     */
    override fun selectChannel(from: SocialChannelsFragment, socialChannel: SocialChannel) {
        val value = socialChannel.getName(getStrings())
        getSyncSession().trackEvent(AnalyticsEvent.SocialChannelLinkClicked(channelName = value))
        val clientKey = getConfiguration().clientKey
        // The client key picks the URL set: isJagger is checked first, so it wins if both flags
        // are set. A client matching neither throws IllegalStateException before any intent is
        // started.
        val link = when {
            clientKey.isJagger -> when (socialChannel) {
                SocialChannel.Facebook -> "https://www.facebook.com/exampleappone"
                SocialChannel.Instagram -> "https://www.instagram.com/example_app_one/"
                SocialChannel.TikTok -> "https://www.tiktok.com/@exampleappone"
                SocialChannel.YouTube -> "https://www.youtube.com/@exampleappone"
            }

            clientKey.isMediaRewards -> when (socialChannel) {
                SocialChannel.Facebook -> "https://www.facebook.com/exampleapptwo"
                SocialChannel.Instagram -> "https://www.instagram.com/example_app_two/"
                SocialChannel.TikTok -> "https://www.tiktok.com/@exampleapptwo"
                SocialChannel.YouTube -> "https://www.youtube.com/@exampleapptwo"
            }

            else -> throw IllegalStateException("Unsupported client")
        }
        // Opens the chosen URL with ACTION_VIEW; a failure to start goes to the error handler.
        getActivity().startActivitySafely(intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)), errorHandler = errorHandlerLazy)
    }

    /**
     * Passes the lock to the locked-task screen as one navigation argument: the lock is
     * CBOR-encoded with the app's serializer module, then converted by ByteEncoder with Normal
     * encoding.
     */
    override fun openOffer(unlockable: ConditionableLock) {
        val navController = navController()
        val encoded = ByteEncoder.encode(
            CborFormat(AppSerializers.module).encodeToByteArray(TypeSerializer<ConditionableLock>(typeOf<ConditionableLock>()), unlockable),
            ByteEncoder.ByteEncoding.Normal
        )
        navigate(navController, MainNavGraphDirections.actionToLockedTask(encoded))
    }

    /**
     * On the login or onboarding destination the terms open as a web page; anywhere else the legal
     * screen opens with TERMS selected.
     */
    fun navigateToTerms(navController: NavController) {
        if (listOf(R.id.fragment_login, R.id.onboarding_fragment).contains(navController.currentDestination?.id)) {
            runWithConfiguration { configuration ->
                openWebView(navController(), getStrings().getString(StringKey.TERMS_TITLE), configuration.termsUrl)
            }
        } else {
            openLegal(ConsentDocument.TERMS)
        }
    }

    override fun onWebViewDismissed(from: WebViewFragment, startUri: Uri?, currentUri: Uri?) {
        from.finish()
    }

    /**
     * Unlike the terms helper, only the login destination opens the web page here; onboarding goes
     * to the legal screen.
     */
    fun navigateToPrivacyPolicy(navController: NavController) {
        if (navController.currentDestination?.id == R.id.fragment_login) {
            runWithConfiguration { configuration ->
                openWebView(navController(), getStrings().getString(StringKey.PRIVACY_POLICY_TITLE), configuration.privacyPolicyUrl)
            }
        } else {
            openLegal(ConsentDocument.PRIVACY_POLICY)
        }
    }

    /**
     * This branch opens the web view on the controller that was passed in, where the other two
     * helpers use navController().
     */
    fun navigateToUsageConsent(navController: NavController) {
        if (navController.currentDestination?.id == R.id.fragment_login) {
            runWithConfiguration { configuration ->
                openWebView(navController, getStrings().getString(StringKey.USAGE_CONSENT_TITLE), configuration.usageConsentUrl)
            }
        } else {
            openLegal(ConsentDocument.USAGE_CONSENT)
        }
    }

    /**
     * A null identifier opens the legal screen with no document selected, as the LEGAL settings
     * row does.
     */
    private fun openLegal(identifier: ConsentDocument?) {
        runWithConfiguration {
            navigate(navController(), ProfileNavGraphDirections.actionToLegal(identifier))
        }
    }

    /**
     * A missing URL shows a content-not-available message instead of navigating, so every caller
     * that passes a configuration URL may pass null.
     */
    private fun openWebView(navController: NavController, title: String, url: String?) {
        if (url == null) {
            messagePresenterLazy.show(getStrings().getString(StringKey.CONTENT_NOT_AVAILABLE_MESSAGE), getActivity())
        } else {
            navigate(navController, MainNavGraphDirections.actionToWebView(Uri.parse(url), title))
        }
    }

    /**
     * Every configuration-dependent action in this coordinator goes through here; the block
     * receives the Configuration from bindWithErrorHandler, which is also given the error handler
     * and the loading dialog.
     */
    private fun runWithConfiguration(block: (Configuration) -> Unit) {
        val configurationContainer = configurationContainerLazy
        val activity = getActivity()
        bindWithErrorHandler(errorHandlerLazy, loadingDialogLazy, activity, block, configurationContainer)
    }

    /**
     * Opens the profile wizard on a section once the profile has loaded, with the loading dialog
     * shown meanwhile; see [QualificationResourceHandler]. [memberships] limits the steps shown,
     * and [hideCompleted] leaves out the steps already answered.
     */
    fun openSection(sectionIdentifier: String, memberships: Set<String>?, hideCompleted: Boolean) {
        // Every section's wizard commits through the one save state: a new wizard must not find the
        // last one's success there, or it closes at once.
        profileViewModelLazy.profileFlow.reset()
        // Binds the loading dialog to the combined profile state before observing it, so the
        // dialog follows the same state the handler reads.
        val profileState = profileViewModelLazy.combinedState
        val loading = loadingDialogLazy.bind(profileState)
        // The handler gets the loading binding, the section, the hide-completed flag, the
        // memberships and this coordinator.
        val handler = QualificationResourceHandler(loading, sectionIdentifier, hideCompleted, memberships, this)
        // Observation is tied to the activity's lifecycle, and each call passes the data and the
        // resource on to the handler.
        profileState.observeUntilLoaded(getActivity()) { data, resource -> handler(data, resource) }
    }

    /** The wallet's transactions. */
    private fun openTransactions() = navigate(navController(), ProfileNavGraphDirections.actionToTransactions())

    /** A message to support in the e-mail app; see [navigateBack]. */
    private fun contactUs() = navigateBack()

    /** Runs the app tour (the onboarding screens) again. */
    private fun startTour() = getActivity().startActivity(Intent(getActivity(), AppOnboardingActivity::class.java))

    /** The profile of the user, shared with the activity. */
    internal val profileViewModel: ProfileViewModel get() = profileViewModelLazy

    /** Opens a web page in the app; see [openWebView]. */
    internal fun navigateToWebView(navController: NavController, title: String, url: String?) = openWebView(navController, title, url)

    /**
     * These overrides take the shared BaseFragment type and forward to the verification methods
     * above.
     */
    override fun getMessage(fragment: app.prompt.BaseFragment): LanviBexMessage<*> = createVerificationMessage(fragment)

    override fun onLoginFinished(fragment: app.prompt.BaseFragment) = finishFlow(fragment)

    override fun onVerificationCompleted(fragment: app.prompt.BaseFragment) = onBackPressed(fragment)

    /**
     * Choosing a file goes the same way as dismissing the web view: both URIs are passed on, and
     * onWebViewDismissed finishes the fragment.
     */
    override fun onFileChosen(fragment: WebViewFragment, filePathCallback: Uri?, altFilePathCallback: Uri?) =
        onWebViewDismissed(fragment, filePathCallback, altFilePathCallback)

    /**
     * Uses the coordinator's own nav controller, so the login check in navigateToPrivacyPolicy
     * looks at its current destination.
     */
    override fun onPrivacyClicked(fragment: SettingsAccountFragment) = navigateToPrivacyPolicy(navController())

    /** A phone number typed on the account screen goes to its code check. */
    override fun onPhoneNumberEntered(fragment: SettingsAccountFragment, phoneNumber: String) =
        verifyPhoneNumber(fragment, phoneNumber)

    /**
     * A code typed on the account screen checks the phone number still waiting for verification;
     * without one it is kept for when the number is known.
     */
    override fun onVerificationCodeEntered(fragment: SettingsAccountFragment, verificationCode: String) {
        // The safe cast gives null when the status is not loaded or not Pending, and that case
        // takes the else branch.
        val pending = accountViewModelLazy.phoneValidationStatus.value?.data as? ValidationStatus.Pending
        // For example, with a Pending status for one number and the code 4321, that number and
        // code are sent together in one VerifyPhoneNumberRequest.
        if (pending != null) {
            accountViewModelLazy.verifyPhoneNumberState.load(VerifyPhoneNumberRequest(pending.currentValue, verificationCode), false)
        } else {
            fragment.verificationViewModel.pendingPhoneNumberVerificationCode = verificationCode
        }
    }

    /**
     * Both account buttons send the same sign-out message through signOut, as the LOGOUT row does.
     */
    override fun onLogoutClicked(fragment: SettingsAccountFragment) = signOut()

    override fun onSignOutClicked(fragment: SettingsAccountFragment) = signOut()

    private fun signOut() = getSyncSession().sendMessage(SignOutMessage()) { }

    /** Sends the last e-mail address update again, which sends a new code. */
    override fun onResendCodeClicked(fragment: ModifyEmailFragment) {
        // Does nothing when no e-mail update is pending, so the resend has nothing to repeat.
        accountViewModelLazy.pendingEmailUpdate?.let { accountViewModelLazy.updateEmailAddressState.load(it.request, false) }
    }

    /**
     * Sends the typed address when it is one (else the screen says it is not); a success moves on
     * to its code check (onEmailSubmitted).
     */
    override fun onSaveClicked(fragment: ModifyEmailFragment) {
        // Passes the current address and the watcher's validity to the input's listener, if one is
        // set; the validity check happens there, not here.
        fragment.binding.emailInput.run { listener?.onEmailChanged(emailAddress, emailWatcher.valid) }
    }

    /** Sends the last phone number update again, which sends a new code. */
    override fun onResendCodeClicked(fragment: ModifyPhoneNumberFragment) {
        // Does nothing when no phone update is pending.
        accountViewModelLazy.pendingPhoneUpdate?.let { accountViewModelLazy.updatePhoneNumberState.load(it.request, false) }
    }

    /**
     * Sends the typed number when it is one (else the screen says it is not); a success moves on
     * to its code check (onPhoneNumberSubmitted).
     */
    override fun onSaveClicked(fragment: ModifyPhoneNumberFragment) {
        // phoneInput may be null, and then the tap does nothing; otherwise the number and its
        // validity go to the listener.
        fragment.phoneInput?.run { listener?.onPhoneNumberSubmitted(phoneNumber, isPhoneNumberValid) }
    }
}
