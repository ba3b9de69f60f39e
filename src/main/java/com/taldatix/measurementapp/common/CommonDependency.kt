/*
 * Defines a closed set of typed keys, one singleton object per dependency, each tying a type
 * argument T to a qualifier built from a class literal and an optional name string. The sealed
 * base hands that qualifier to QualifiedDefinition, so code taking a CommonDependency<T> has T
 * checked at compile time while the qualifier carries the class at runtime. Every key but one
 * passes a null name; NAVBAR_UPDATES_BLOCKER alone passes a string.
 */
package com.taldatix.measurementapp.common

import app.survey.NativeSurveyViewModel
import app.profile.AccountViewModel
import app.profile.VerificationViewModel
import app.callbacks.SettingsNavigationViewModel
import app.callbacks4.ManagedRuntime
import app.logging.Logger2
import app.attribution.TabSource
import app.attribution.ModuleProvider
import app.attribution.ProviderState
import dialog.ActionSheetCallback
import dialog.AppConfiguration
import dialog.DialogLauncher
import dialog.Filter2
import dialog.LifecycleBinder
import dialog.ActivityHook
import dialog.MessageListener
import dialog.ViewFactory
import dialog.ActionEvent
import dialog.StyleSheet
import dialog.DialogFactory
import dialog.ErrorHandler
import dialog.Startable
import dialog.CallingCodeListener
import app.koin.bridge.QualifierSupport.createYesCppDummyQualifier
import app.koin.bridge.QualifiedDefinition
import app.koin.bridge.Qualified
import app.measurement.viewmodel.RewardViewModel
import app.measurement.viewmodel.PlaybookStepViewModel
import app.measurement.viewmodel.OnboardingViewModel2
import app.measurement.viewmodel.UsageConsentViewModel
import app.measurement.viewmodel.ConfigurationHolder
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.viewmodel.AppInfo2
import app.measurement.viewmodel.OnboardingViewModel
import app.measurement.viewmodel.ModelRepository
import login.LoginViewModel
import app.login.viewmodel.LoginVerificationCodeViewModel
import app.login.viewmodel.PhoneNumberLoginViewModel
import app.login.viewmodel.EmailAddressInputViewModel
import app.login.viewmodel.EmailVerificationCodeViewModel
import app.login.viewmodel.GoogleLoginViewModel
import app.login.viewmodel.PhoneNumberConfirmationCodeViewModel
import app.login.viewmodel.PhoneNumberVerificationCodeViewModel
import app.resource.MeasurementKitRepository
import app.device.MeasurementKit
import app.biometric.DeviceAuthenticationController
import app.lifecycle.util.OwnerBoundActions
import app.shop.ShopItemDetailsViewModel
import app.store.StoreViewModel
import app.task.TasksViewModel
import app.task.ZenreRixViewModel
import app.referral.viewmodel.ReferralAttributionViewModel
import app.survey.PollsViewModel
import app.survey.WebSurveyViewModel
import app.api2.Localizer
import firebaseui.perf.PerformanceMonitor2
import support.links.ApplicationLinkRegistry
import ui.transactions.WalletViewModel
import app.profile.ProfileViewModel

/**
 * The private constructor lets only objects declared inside this body extend the class, so the set
 * of keys is fixed here and a when over CommonDependency can be exhaustive without an else branch.
 * To add a key, declare another object below with the dependency's type as T and that same type's
 * class literal as the first argument, with null as the name unless the class already has a key.
 */
sealed class CommonDependency<T : Any> private constructor(qualifier: Qualified<T>) : QualifiedDefinition<T>(qualifier) {

    /**
     * With a null name, the class literal is the only thing that sets one key's qualifier input
     * apart from another's, so two null-named keys for the same class would pass identical
     * arguments.
     */
    object LOGGER : CommonDependency<Logger2>(createYesCppDummyQualifier(Logger2::class, null))

    object MEASUREMENT_KIT_REPOSITORY : CommonDependency<MeasurementKitRepository>(createYesCppDummyQualifier(MeasurementKitRepository::class, null))

    /**
     * A Kotlin class literal cannot carry type arguments, so the qualifier is built from the raw
     * ManagedRuntime class; the MeasurementKit argument exists only in T, at compile time.
     */
    object MEASUREMENT_KIT : CommonDependency<ManagedRuntime<MeasurementKit>>(createYesCppDummyQualifier(ManagedRuntime::class, null))

    object USAGE_CONSENT_VIEW_MODEL : CommonDependency<UsageConsentViewModel>(createYesCppDummyQualifier(UsageConsentViewModel::class, null))

    object FRIEND_REFERRAL_VIEW_MODEL : CommonDependency<ReferralAttributionViewModel>(createYesCppDummyQualifier(ReferralAttributionViewModel::class, null))

    /**
     * The object name and the type argument do not always read alike, as here with ViewFactory;
     * when binding or resolving, go by the type in the angle brackets and the class literal, which
     * always match each other in this file.
     */
    object PERMISSION_CONTROLLER : CommonDependency<ViewFactory>(createYesCppDummyQualifier(ViewFactory::class, null))

    object MESSAGE_PRESENTER : CommonDependency<MessageListener>(createYesCppDummyQualifier(MessageListener::class, null))

    object LOADING_DIALOG : CommonDependency<LifecycleBinder>(createYesCppDummyQualifier(LifecycleBinder::class, null))

    object ACTIONSHEET_PRESENTER : CommonDependency<ActionSheetCallback>(createYesCppDummyQualifier(ActionSheetCallback::class, null))

    object DIALOG_PRESENTER : CommonDependency<DialogFactory>(createYesCppDummyQualifier(DialogFactory::class, null))

    /**
     * Holds a RewardViewModel, while TasksViewModel, StoreViewModel and the others sit under their
     * own keys further down.
     */
    object NAVIGATION_VIEW_MODEL : CommonDependency<RewardViewModel>(createYesCppDummyQualifier(RewardViewModel::class, null))

    object SETTINGS_NAVIGATION_VIEW_MODEL : CommonDependency<SettingsNavigationViewModel>(createYesCppDummyQualifier(SettingsNavigationViewModel::class, null))

    object APPLICATION_LINK_REGISTRY : CommonDependency<ApplicationLinkRegistry>(createYesCppDummyQualifier(ApplicationLinkRegistry::class, null))

    object APP_INFO : CommonDependency<AppInfo2>(createYesCppDummyQualifier(AppInfo2::class, null))

    object CONFIGURATION_CONTAINER : CommonDependency<ConfigurationHolder>(createYesCppDummyQualifier(ConfigurationHolder::class, null))

    /**
     * Holds a TabSource, and THEME_RESOLVER below holds a ModuleProvider; both types come from the
     * same package.
     */
    object APP_RESOURCE_PROVIDER : CommonDependency<TabSource>(createYesCppDummyQualifier(TabSource::class, null))

    object STYLESHEET : CommonDependency<StyleSheet>(createYesCppDummyQualifier(StyleSheet::class, null))

    object THEME_RESOLVER : CommonDependency<ModuleProvider>(createYesCppDummyQualifier(ModuleProvider::class, null))

    object VERSION_STATUS_CONTROLLER : CommonDependency<Startable>(createYesCppDummyQualifier(Startable::class, null))

    object ERROR_HANDLER : CommonDependency<ErrorHandler>(createYesCppDummyQualifier(ErrorHandler::class, null))

    object UI_PERFORMANCE_MONITOR : CommonDependency<PerformanceMonitor2>(createYesCppDummyQualifier(PerformanceMonitor2::class, null))

    object APP_ONBOARDING_VIEW_MODEL : CommonDependency<OnboardingViewModel>(createYesCppDummyQualifier(OnboardingViewModel::class, null))

    object MODEL_REPOSITORY : CommonDependency<ModelRepository>(createYesCppDummyQualifier(ModelRepository::class, null))

    object MEASUREMENT_ONBOARDING_VIEW_MODEL : CommonDependency<OnboardingViewModel2>(createYesCppDummyQualifier(OnboardingViewModel2::class, null))

    object PLAYBOOK_VIEWMODEL : CommonDependency<PlaybookStepViewModel>(createYesCppDummyQualifier(PlaybookStepViewModel::class, null))

    object APP_CONFIGURATION : CommonDependency<AppConfiguration>(createYesCppDummyQualifier(AppConfiguration::class, null))

    /**
     * Holds a Filter2, a different type from the ErrorHandler under ERROR_HANDLER above, so each
     * key resolves to its own class.
     */
    object ERROR_REPORTER : CommonDependency<Filter2>(createYesCppDummyQualifier(Filter2::class, null))

    /**
     * The login keys from here to LOGIN_VERIFICATION_CODE_VIEW_MODEL each name a distinct view
     * model class, so their null names never leave two of them with the same qualifier input.
     */
    object LOGIN_NAVIGATION_VIEW_MODEL : CommonDependency<LoginViewModel>(createYesCppDummyQualifier(LoginViewModel::class, null))

    object PHONE_NUMBER_LOGIN_VIEW_MODEL : CommonDependency<PhoneNumberLoginViewModel>(createYesCppDummyQualifier(PhoneNumberLoginViewModel::class, null))

    object PHONE_NUMBER_CONFIRMATION_CODE_VIEW_MODEL :  CommonDependency<PhoneNumberConfirmationCodeViewModel>(createYesCppDummyQualifier(PhoneNumberConfirmationCodeViewModel::class, null))

    object PHONE_NUMBER_VERIFICATION_CODE_VIEW_MODEL :  CommonDependency<PhoneNumberVerificationCodeViewModel>(createYesCppDummyQualifier(PhoneNumberVerificationCodeViewModel::class, null))

    object GOOGLE_LOGIN_VIEW_MODEL : CommonDependency<GoogleLoginViewModel>(createYesCppDummyQualifier(GoogleLoginViewModel::class, null))

    object EMAIL_VERIFICATION_CODE_VIEW_MODEL : CommonDependency<EmailVerificationCodeViewModel>(createYesCppDummyQualifier(EmailVerificationCodeViewModel::class, null))

    object EMAIL_ADDRESS_LOGIN_VIEW_MODEL : CommonDependency<EmailAddressInputViewModel>(createYesCppDummyQualifier(EmailAddressInputViewModel::class, null))

    object LOGIN_VERIFICATION_CODE_VIEW_MODEL : CommonDependency<LoginVerificationCodeViewModel>(createYesCppDummyQualifier(LoginVerificationCodeViewModel::class, null))

    /**
     * The only key with a non-null name string; it is passed together with
     * OwnerBoundActions::class, so any further OwnerBoundActions key would need a different string
     * to pass different arguments from this one.
     */
    object NAVBAR_UPDATES_BLOCKER : CommonDependency<OwnerBoundActions>(createYesCppDummyQualifier(OwnerBoundActions::class, "NavBarUpdatesBlocker"))

    object COUNTRY_LOCALIZER : CommonDependency<CountryCodeProvider>(createYesCppDummyQualifier(CountryCodeProvider::class, null))

    object STRING_REPOSITORY : CommonDependency<Localizer>(createYesCppDummyQualifier(Localizer::class, null))

    object ATTRIBUTION_CONTROLLER : CommonDependency<DialogLauncher>(createYesCppDummyQualifier(DialogLauncher::class, null))

    object SHOP_ITEM_DETAILS_VIEW_MODEL : CommonDependency<ShopItemDetailsViewModel>(createYesCppDummyQualifier(ShopItemDetailsViewModel::class, null))

    object SHOP_VIEW_MODEL : CommonDependency<StoreViewModel>(createYesCppDummyQualifier(StoreViewModel::class, null))

    object DASHBOARD_VIEW_MODEL : CommonDependency<TasksViewModel>(createYesCppDummyQualifier(TasksViewModel::class, null))

    object PRIZE_DRAW_VIEW_MODEL : CommonDependency<ZenreRixViewModel>(createYesCppDummyQualifier(ZenreRixViewModel::class, null))

    object WALLET_VIEW_MODEL : CommonDependency<WalletViewModel>(createYesCppDummyQualifier(WalletViewModel::class, null))

    object ACCOUNT_VIEW_MODEL : CommonDependency<AccountViewModel>(createYesCppDummyQualifier(AccountViewModel::class, null))

    object POLLS_VIEW_MODEL : CommonDependency<PollsViewModel>(createYesCppDummyQualifier(PollsViewModel::class, null))

    object NATIVE_SURVEY_VIEW_MODEL : CommonDependency<NativeSurveyViewModel>(createYesCppDummyQualifier(NativeSurveyViewModel::class, null))

    object WEB_SURVEY_VIEW_MODEL : CommonDependency<WebSurveyViewModel>(createYesCppDummyQualifier(WebSurveyViewModel::class, null))

    object PROFILE_VIEW_MODEL : CommonDependency<ProfileViewModel>(createYesCppDummyQualifier(ProfileViewModel::class, null))

    object VERIFICATION_PROFILE_VIEW_MODEL : CommonDependency<VerificationViewModel>(createYesCppDummyQualifier(VerificationViewModel::class, null))

    /**
     * Holds a ProviderState; the keys from here to the end of the body likewise pass their own
     * type's class literal and a null name.
     */
    object FEATURES_CONFIGURATION: CommonDependency<ProviderState>(createYesCppDummyQualifier(ProviderState::class, null))

    object PLACEHOLDER : CommonDependency<ActionEvent>(createYesCppDummyQualifier(ActionEvent::class, null))

    object SOUND_PLAYER : CommonDependency<CallingCodeListener>(createYesCppDummyQualifier(CallingCodeListener::class, null))

    object MEASUREMENT_FEATURE_CONTROLLER : CommonDependency<ActivityHook>(createYesCppDummyQualifier(ActivityHook::class, null))

    /**
     * Nothing in this file depends on the order of the objects, since each key is reached through
     * its own name.
     */
    object DEVICE_AUTHENTICATION_CONTROLLER : CommonDependency<DeviceAuthenticationController>(createYesCppDummyQualifier(DeviceAuthenticationController::class, null))
}
