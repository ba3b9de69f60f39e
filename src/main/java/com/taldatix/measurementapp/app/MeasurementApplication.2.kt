package com.taldatix.measurementapp.app

import app.activity.BaseActivity
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.lifecycle.Y
import appcore.AppStylesheet
import appcore.AttributionControllerImpl
import appcore.ConnectivityModel
import appcore.DebugAttributionController
import appcore.DefaultActionSheetPresenter
import appcore.DefaultAppInfo
import appcore.DefaultDialogPresenter
import app.attribution.DefaultErrorHandler
import appcore.DefaultErrorReporter
import app.attribution.DefaultLoadingDialog
import appcore.DefaultMeasurementFeatureController
import appcore.DefaultMessagePresenter
import appcore.DefaultPermissionController
import appcore.DefaultSoundPlayer
import appcore.LocalizationModule
import app.attribution.ModuleProvider
import app.attribution.ProviderModule
import authentication.DefaultDeviceAuthenticationController
import app.biometric.DeviceAuthenticationController
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.login.LoginActivity
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.onboarding.AppOnboardingActivity
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.viewmodel.common.PlaybookCategory
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dashboard.DashboardViewModel
import app.task.ZenreRixViewModel
import injection.factoryQualified
import injection.module
import injection.singleQualified
import injection.viewModelQualified
import java.io.PrintWriter
import java.io.StringWriter
import kit.DeviceInfo
import app.device.MeasurementKit
import kit.createMeasurementKit
import support.links.ApplicationLinkRegistry
import links.DefaultApplicationLinkRegistry
import app.api2.LocalizedString
import app.api2.Localizer
import logging.LogChannel
import login.EmailAddressLoginViewModel
import app.login.viewmodel.EmailVerificationCodeViewModel
import app.login.viewmodel.GoogleLoginViewModel
import app.login.viewmodel.LoginVerificationCodeViewModel
import app.login.viewmodel.PhoneNumberConfirmationCodeViewModel
import app.login.viewmodel.PhoneNumberLoginViewModel
import app.login.viewmodel.PhoneNumberVerificationCodeViewModel
import navbar.DefaultNavbarUpdatesBlocker
import navbar.NavbarUpdatesBlocker
import navigation.LoginNavigationViewModel
import org.lanvibex.foundation.LanviBexApplication
import org.lanvibex.model.core.Timestamp
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import performance.FirebaseUiPerformanceMonitor
import performance.NoOpUiPerformanceMonitor
import performance.UiPerformanceMonitor
import app.logging.Logger2
import app.logging.NotificationChannelHelper
import app.logging.PlayerSession
import zenrerix.ZenreRix
import app.profile.AccountViewModel
import app.profile.ProfileViewModel
import app.profile.VerificationViewModel
import qualifiers.TypeKey
import referral.FriendReferralViewModel
import app.resource.MeasurementKitRepository
import app.resource.ObjectStore
import app.resource.Resource
import resources.observeResource
import app.callbacks4.ManagedRuntime
import app.callbacks4.ModuleDescriptor
import app.attribution.ActionSheetPresenter
import dialog.AppConfiguration
import services.AttributionController
import services.DefaultVersionStatusController
import services.DialogPresenter
import dialog.ErrorHandler
import services.ErrorReporter
import services.LoadingDialog
import services.MeasurementFeatureController
import app.attribution.MessagePresenter
import services.PermissionController
import services.Placeholder
import services.SoundPlayer
import services.Stylesheet
import services.VersionStatusController
import session.UserSession
import app.callbacks.SettingsNavigationViewModel
import app.shop.ShopItemDetailsViewModel
import store.ShopViewModel
import strings.AppStrings
import app.survey.NativeSurveyViewModel
import app.survey.PollsViewModel
import app.survey.WebSurveyViewModel
import format.DateStyle
import viewmodel.AppInfo
import viewmodel.AppOnboardingViewModel
import viewmodel.ConfigurationContainer
import viewmodel.CountryLocalizer
import viewmodel.DefaultCountryLocalizer
import viewmodel.LocalizedStringRepository
import viewmodel.MeasurementOnboardingViewModel
import app.measurement.viewmodel.ModelRepository
import viewmodel.NavigationViewModel
import viewmodel.PlaybookViewModel
import app.measurement.viewmodel.UsageConsentViewModel
import ui.transactions.WalletViewModel

abstract class MeasurementApplication : LanviBexApplication<MeasurementKit>() {

    /**
     * Called directly at several points in onCreate as well as through the APP_CONFIGURATION
     * entry, so it may run more than once per process.
     */
    abstract fun getConfiguration(): AppConfiguration

    /**
     * Used both by the LOGGER entry and directly by the crash handler, which can run before the
     * container exists.
     */
    abstract fun getLogger(): Logger2

    abstract fun createFeaturesConfiguration(): ConnectivityModel

    abstract fun createResourceProvider(): ProviderModule

    /** Extra modules handed to the measurement kit besides the built-in ones. */
    open val customModules: List<ModuleDescriptor<MeasurementKit>>
        get() = emptyList()

    /**
     * Receives the kit already resolved from the container. The result is kept as the
     * THEME_RESOLVER single that STYLESHEET builds on.
     */
    abstract fun createThemeResolver(context: Context, measurementKit: ManagedRuntime<MeasurementKit>): ModuleProvider

    override fun onCreate() {
        super.onCreate()
        LogChannel.register("app")
        // initializeApp returns null when no Firebase options are available. The crash handling
        // and the UI performance monitor below then use their local versions.
        val firebaseApp = FirebaseApp.initializeApp(context)
        val isFirebaseInitialized = firebaseApp != null

        if (shouldUseProductionFeatures(platformContext) && isFirebaseInitialized) {
            // Crash reports are handled by Crashlytics; send the ones kept from earlier runs.
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        } else {
            // Installed only in debug builds or when Firebase did not start. Non-debug builds with
            // Firebase keep the existing handler for Crashlytics.
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                uncaughtException(thread, throwable)
            }
        }

        // Each block below runs when its entry is first resolved, not while the module is built.
        // The lookups inside go through the global container, which startKoin further down sets
        // up. That is why an entry can name one declared later in this block, such as
        // MODEL_REPOSITORY or CONFIGURATION_CONTAINER.
        val commonModule = module(TypeKey(CommonDependency::class)) {
            singleQualified<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT) {
                // Building the kit also resolves APP_CONFIGURATION. The localization module always
                // comes first in the list, followed by customModules in their own order.
                createMeasurementKit<MeasurementKit>(
                    clientId = getConfiguration().clientKey.code,
                    clientSecret = getConfiguration().clientSecret,
                    customModules = mutableListOf<ModuleDescriptor<MeasurementKit>>(
                        LocalizationModule(StringLocalizer())
                    ).apply { addAll(customModules) },
                    platformContext = platformContext,
                    configuration = this@MeasurementApplication
                        .get<AppConfiguration>(CommonDependency.APP_CONFIGURATION).configuration,
                    deviceInfo = DeviceInfo(
                        Build.VERSION.RELEASE,
                        Build.VERSION.SDK_INT,
                        Build.MANUFACTURER,
                        Build.MODEL,
                    ),
                    debugMode = getConfiguration().isDebugMode,
                )
            }
            singleQualified<CountryLocalizer>(CommonDependency.COUNTRY_LOCALIZER) {
                DefaultCountryLocalizer(
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT)
                )
            }
            singleQualified<Logger2>(CommonDependency.LOGGER) {
                getLogger()
            }
            singleQualified<AppConfiguration>(CommonDependency.APP_CONFIGURATION) {
                getConfiguration()
            }
            singleQualified<ConnectivityModel>(CommonDependency.FEATURES_CONFIGURATION) {
                createFeaturesConfiguration()
            }
            singleQualified<ProviderModule>(CommonDependency.APP_RESOURCE_PROVIDER) {
                createResourceProvider()
            }
            singleQualified<ApplicationLinkRegistry>(CommonDependency.APPLICATION_LINK_REGISTRY) {
                // The intent handlers are registered once, when the registry is first built.
                DefaultApplicationLinkRegistry().also { registerIntentHandlers(it) }
            }
            singleQualified<AppInfo>(CommonDependency.APP_INFO) {
                DefaultAppInfo(platformContext)
            }
            singleQualified<ModuleProvider>(CommonDependency.THEME_RESOLVER) {
                createThemeResolver(
                    androidContext(),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            singleQualified<Stylesheet>(CommonDependency.STYLESHEET) {
                AppStylesheet(androidContext(), get<ModuleProvider>(CommonDependency.THEME_RESOLVER))
            }
            // The client group comes from getConfiguration() and the kit from the container. The
            // kit's own localizer forwards to this entry.
            singleQualified<Localizer>(CommonDependency.STRING_REPOSITORY) {
                LocalizedStringRepository(
                    getConfiguration().clientGroup,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            singleQualified<MessagePresenter>(CommonDependency.MESSAGE_PRESENTER) {
                DefaultMessagePresenter()
            }
            singleQualified<ErrorReporter>(CommonDependency.ERROR_REPORTER) {
                DefaultErrorReporter(
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION),
                    this@MeasurementApplication.get<MessagePresenter>(CommonDependency.MESSAGE_PRESENTER),
                )
            }
            singleQualified<ErrorHandler>(CommonDependency.ERROR_HANDLER) {
                DefaultErrorHandler(
                    this@MeasurementApplication.get<MessagePresenter>(CommonDependency.MESSAGE_PRESENTER),
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<ErrorReporter>(CommonDependency.ERROR_REPORTER),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<Logger2>(CommonDependency.LOGGER),
                )
            }
            // The repository single gets its own fresh ObjectStore.
            singleQualified<MeasurementKitRepository>(CommonDependency.MEASUREMENT_KIT_REPOSITORY) {
                MeasurementKitRepository(
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    ObjectStore(),
                )
            }
            // A factory: each lookup builds a new controller for the activity passed as parameter.
            factoryQualified<DeviceAuthenticationController>(CommonDependency.DEVICE_AUTHENTICATION_CONTROLLER) { (activity: BaseActivity) ->
                DefaultDeviceAuthenticationController(
                    activity,
                    this@MeasurementApplication.get<Logger2>(CommonDependency.LOGGER),
                )
            }
            factoryQualified<LoadingDialog>(CommonDependency.LOADING_DIALOG) { (context: Context, owner: androidx.lifecycle.B_2) ->
                DefaultLoadingDialog(context, owner)
            }
            factoryQualified<Placeholder>(CommonDependency.PLACEHOLDER) { (fragment: Fragment, content: FragmentPlaceholder.Content) ->
                FragmentPlaceholder(fragment, content)
            }
            // Resolving this also resolves CONFIGURATION_CONTAINER, which registers the
            // test-version observer.
            factoryQualified<VersionStatusController>(CommonDependency.VERSION_STATUS_CONTROLLER) { (activity: BaseActivity) ->
                DefaultVersionStatusController(
                    activity,
                    this@MeasurementApplication.get<ConfigurationContainer>(CommonDependency.CONFIGURATION_CONTAINER),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION),
                    this@MeasurementApplication.get<ApplicationLinkRegistry>(CommonDependency.APPLICATION_LINK_REGISTRY),
                    this@MeasurementApplication.get<DialogPresenter>(CommonDependency.DIALOG_PRESENTER),
                    this@MeasurementApplication.get<Stylesheet>(CommonDependency.STYLESHEET),
                )
            }
            // A new monitor per activity. It is Firebase-backed only in non-debug builds that have
            // a Firebase app; otherwise the no-op monitor is used.
            factoryQualified<UiPerformanceMonitor>(CommonDependency.UI_PERFORMANCE_MONITOR) { (activity: BaseActivity) ->
                if (shouldUseProductionFeatures(platformContext) && firebaseApp != null) {
                    FirebaseUiPerformanceMonitor(
                        this@MeasurementApplication.get<Logger2>(CommonDependency.LOGGER),
                        firebaseApp,
                        activity,
                    )
                } else {
                    NoOpUiPerformanceMonitor()
                }
            }
            // View model entries take their parameters by position, so callers pass the handle
            // first.
            viewModelQualified<WalletViewModel>(CommonDependency.WALLET_VIEW_MODEL) { (handle: Y) ->
                WalletViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<NavigationViewModel>(CommonDependency.NAVIGATION_VIEW_MODEL) { (handle: Y) ->
                NavigationViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<ShopItemDetailsViewModel>(CommonDependency.SHOP_ITEM_DETAILS_VIEW_MODEL) { (handle: Y) ->
                ShopItemDetailsViewModel(handle)
            }
            singleQualified<ModelRepository>(CommonDependency.MODEL_REPOSITORY) {
                ModelRepository(
                    this@MeasurementApplication.get<MeasurementKitRepository>(CommonDependency.MEASUREMENT_KIT_REPOSITORY)
                )
            }
            viewModelQualified<ProfileViewModel>(CommonDependency.PROFILE_VIEW_MODEL) { (handle: Y) ->
                ProfileViewModel(
                    handle,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<Stylesheet>(CommonDependency.STYLESHEET),
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<CountryLocalizer>(CommonDependency.COUNTRY_LOCALIZER),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<LoginNavigationViewModel>(CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL) {
                LoginNavigationViewModel(
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT)
                )
            }
            viewModelQualified<SettingsNavigationViewModel>(CommonDependency.SETTINGS_NAVIGATION_VIEW_MODEL) {
                SettingsNavigationViewModel(
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<CountryLocalizer>(CommonDependency.COUNTRY_LOCALIZER),
                )
            }
            // Any parameters passed are ignored.
            viewModelQualified<UsageConsentViewModel>(CommonDependency.USAGE_CONSENT_VIEW_MODEL) { _ ->
                UsageConsentViewModel(
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT)
                )
            }
            viewModelQualified<PhoneNumberLoginViewModel>(CommonDependency.PHONE_NUMBER_LOGIN_VIEW_MODEL) { (handle: Y) ->
                PhoneNumberLoginViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION).userId,
                    this@MeasurementApplication.get<CountryLocalizer>(CommonDependency.COUNTRY_LOCALIZER),
                )
            }
            viewModelQualified<GoogleLoginViewModel>(CommonDependency.GOOGLE_LOGIN_VIEW_MODEL) { (handle: Y) ->
                GoogleLoginViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<CountryLocalizer>(CommonDependency.COUNTRY_LOCALIZER),
                )
            }
            viewModelQualified<EmailAddressLoginViewModel>(CommonDependency.EMAIL_ADDRESS_LOGIN_VIEW_MODEL) { (handle: Y) ->
                EmailAddressLoginViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<CountryLocalizer>(CommonDependency.COUNTRY_LOCALIZER),
                )
            }
            viewModelQualified<LoginVerificationCodeViewModel>(CommonDependency.LOGIN_VERIFICATION_CODE_VIEW_MODEL) { (handle: Y) ->
                LoginVerificationCodeViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<PhoneNumberVerificationCodeViewModel>(CommonDependency.PHONE_NUMBER_VERIFICATION_CODE_VIEW_MODEL) { (handle: Y) ->
                PhoneNumberVerificationCodeViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<PhoneNumberConfirmationCodeViewModel>(CommonDependency.PHONE_NUMBER_CONFIRMATION_CODE_VIEW_MODEL) { (handle: Y) ->
                PhoneNumberConfirmationCodeViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<EmailVerificationCodeViewModel>(CommonDependency.EMAIL_VERIFICATION_CODE_VIEW_MODEL) { (handle: Y) ->
                EmailVerificationCodeViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<AccountViewModel>(CommonDependency.ACCOUNT_VIEW_MODEL) { (handle: Y) ->
                AccountViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION).userId,
                    this@MeasurementApplication.get<CountryLocalizer>(CommonDependency.COUNTRY_LOCALIZER),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<AppOnboardingViewModel>(CommonDependency.APP_ONBOARDING_VIEW_MODEL) { (handle: Y) ->
                AppOnboardingViewModel(
                    handle,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<Stylesheet>(CommonDependency.STYLESHEET),
                    getConfiguration().clientKey,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<MeasurementOnboardingViewModel>(CommonDependency.MEASUREMENT_ONBOARDING_VIEW_MODEL) { (handle: Y) ->
                MeasurementOnboardingViewModel(
                    handle,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<Stylesheet>(CommonDependency.STYLESHEET),
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                )
            }
            viewModelQualified<DashboardViewModel>(CommonDependency.DASHBOARD_VIEW_MODEL) { (handle: Y) ->
                DashboardViewModel(
                    handle,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<Stylesheet>(CommonDependency.STYLESHEET),
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<WebSurveyViewModel>(CommonDependency.WEB_SURVEY_VIEW_MODEL) { (handle: Y) ->
                WebSurveyViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<AppInfo>(CommonDependency.APP_INFO),
                )
            }
            // This entry takes a PlaybookCategory as its only parameter instead of a handle.
            viewModelQualified<PlaybookViewModel>(CommonDependency.PLAYBOOK_VIEWMODEL) { (category: PlaybookCategory) ->
                PlaybookViewModel(
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    category,
                )
            }
            viewModelQualified<NativeSurveyViewModel>(CommonDependency.NATIVE_SURVEY_VIEW_MODEL) { (handle: Y) ->
                NativeSurveyViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<AppInfo>(CommonDependency.APP_INFO),
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<CountryLocalizer>(CommonDependency.COUNTRY_LOCALIZER),
                )
            }
            // Parameters are destructured by position: the handle first, then the prize draw.
            viewModelQualified<ZenreRixViewModel>(CommonDependency.PRIZE_DRAW_VIEW_MODEL) { (handle: Y, zenreRix: ZenreRix) ->
                ZenreRixViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    zenreRix,
                )
            }
            viewModelQualified<PollsViewModel>(CommonDependency.POLLS_VIEW_MODEL) { (handle: Y) ->
                PollsViewModel(
                    handle,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            singleQualified<ConfigurationContainer>(CommonDependency.CONFIGURATION_CONTAINER) {
                val measurementKit =
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT)
                val appConfiguration =
                    this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION)
                // The observer is registered when the container is first resolved. So the switch
                // to the test configuration happens only once something asks for
                // CONFIGURATION_CONTAINER, for instance the version status controller.
                ConfigurationContainer(measurementKit).also { container ->
                    // A test version of the remote configuration switches the app to the kit's configuration.
                    observeResource(container.configurationResource, null) { _, resource ->
                        if (resource is Resource.Success<*> && (resource.data as Configuration).isTestVersion) {
                            appConfiguration.updateConfiguration(container.measurementKit.configuration)
                            appConfiguration.markTestVersion(true)
                        }
                    }
                }
            }
            singleQualified<ActionSheetPresenter>(CommonDependency.ACTIONSHEET_PRESENTER) {
                DefaultActionSheetPresenter()
            }
            singleQualified<DialogPresenter>(CommonDependency.DIALOG_PRESENTER) {
                DefaultDialogPresenter()
            }
            viewModelQualified<ShopViewModel>(CommonDependency.SHOP_VIEW_MODEL) { (handle: Y) ->
                ShopViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION).userId,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<VerificationViewModel>(CommonDependency.VERIFICATION_PROFILE_VIEW_MODEL) { (handle: Y) ->
                VerificationViewModel(
                    handle,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<CountryLocalizer>(CommonDependency.COUNTRY_LOCALIZER),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<FriendReferralViewModel>(CommonDependency.FRIEND_REFERRAL_VIEW_MODEL) { (handle: Y) ->
                FriendReferralViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            singleQualified<SoundPlayer>(CommonDependency.SOUND_PLAYER) {
                DefaultSoundPlayer(
                    androidContext(),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            singleQualified<PermissionController>(CommonDependency.PERMISSION_CONTROLLER) {
                DefaultPermissionController(
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT)
                )
            }
            // Chosen once, when first resolved. Non-debug builds get the production controller,
            // and debug builds get the one backed by the link registry.
            singleQualified<AttributionController>(CommonDependency.ATTRIBUTION_CONTROLLER) {
                if (shouldUseProductionFeatures(platformContext)) {
                    AttributionControllerImpl(
                        this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION),
                        this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    )
                } else {
                    DebugAttributionController(
                        this@MeasurementApplication.get<ApplicationLinkRegistry>(CommonDependency.APPLICATION_LINK_REGISTRY),
                        this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    )
                }
            }
            // A factory, so every lookup returns a new controller.
            factoryQualified<MeasurementFeatureController>(CommonDependency.MEASUREMENT_FEATURE_CONTROLLER) {
                DefaultMeasurementFeatureController()
            }
            singleQualified<NavbarUpdatesBlocker>(CommonDependency.NAVBAR_UPDATES_BLOCKER) {
                DefaultNavbarUpdatesBlocker()
            }
        }

        // The three channel helpers differ only in the channel id taken from getConfiguration(),
        // the localized title and the importance.
        val appModule = module(TypeKey(AppDependency::class)) {
            singleQualified<NotificationChannelHelper>(AppDependency.GenericNotificationChannel) {
                NotificationChannelHelper(
                    androidContext(),
                    getConfiguration().genericNotificationChannelId,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY)
                        .format(AppStrings.GENERIC_NOTIFICATION_CHANNEL_TITLE),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_LOW else 0,
                )
            }
            singleQualified<NotificationChannelHelper>(AppDependency.MeasurementNotificationChannel) {
                NotificationChannelHelper(
                    androidContext(),
                    getConfiguration().measurementNotificationChannelId,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY)
                        .format(AppStrings.MONITORING_NOTIFICATION_CHANNEL_TITLE),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_LOW else 0,
                )
            }
            singleQualified<NotificationChannelHelper>(AppDependency.ImportantNotificationChannel) {
                NotificationChannelHelper(
                    androidContext(),
                    getConfiguration().importantNotificationChannelId,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY)
                        .format(AppStrings.IMPORTANT_NOTIFICATION_CHANNEL_TITLE),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_HIGH else 0,
                )
            }
        }

        // Only errors from the container are logged. Every lookup made inside the blocks above
        // depends on this call having run.
        val koin = startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@MeasurementApplication)
            modules(commonModule, appModule)
        }.koin

        // The first resolution of MEASUREMENT_KIT constructs the kit here, together with the
        // APP_CONFIGURATION it reads.
        val measurementKit = koin.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT)
        val appConfiguration = get<AppConfiguration>(CommonDependency.APP_CONFIGURATION)
        // Set before the kit is started and before the runtime listener is added.
        UserSession.userId = appConfiguration.userId

        // Added before start() is called, so the listener is in place for everything the kit does
        // once started.
        registerRuntimeListener(measurementKit, isFirebaseInitialized)
        // The completion callback is empty; nothing in onCreate depends on its outcome.
        measurementKit.start { }

        // Resolving the channels creates them.
        listOf(
            AppDependency.GenericNotificationChannel,
            AppDependency.MeasurementNotificationChannel,
            AppDependency.ImportantNotificationChannel,
        ).forEach {
            // The returned helper is discarded. Each is a single, so later lookups get this same
            // instance. Its channel title is localized through STRING_REPOSITORY, which needs the
            // kit built above.
            koin.get<NotificationChannelHelper>(it)
        }

        // Started last, after the kit and the notification channels.
        koin.get<AttributionController>(CommonDependency.ATTRIBUTION_CONTROLLER)
            .start()
    }

    /**
     * Registers every handler of the login, main and onboarding activities, in that order.
     */
    private fun registerIntentHandlers(intentRegistry: ApplicationLinkRegistry) {
        val handlers = sequenceOf(
            LoginActivity.intentHandlers,
            MainActivity.intentHandlers,
            AppOnboardingActivity.intentHandlers,
        ).flatten()
        for (handler in handlers) {
            intentRegistry.register(handler)
        }
    }

    private fun registerRuntimeListener(
        measurementKit: ManagedRuntime<MeasurementKit>,
        firebaseEnabled: Boolean,
    ) {
        measurementKit.addRuntimeListener(MeasurementApplicationCallbacks(firebaseEnabled, this))
    }

    /**
     * Production features are on whenever the platform context does not report a debug build.
     */
    private fun shouldUseProductionFeatures(platformContext: PlayerSession): Boolean {
        return !platformContext.isDebug()
    }

    /**
     * Writes a plain-text report of the crash through getLogger() and then rethrows the original
     * exception. It calls getLogger() directly rather than through the container, so it also works
     * for crashes that happen before startKoin has run.
     */
    private fun uncaughtException(thread: Thread?, exception: Throwable) {
        val stackTrace = StringWriter()
        exception.printStackTrace(PrintWriter(stackTrace))
        // Layout example: a cause banner, "Thread: main", the stack trace, then device lines under
        // one banner and lines such as "SDK: 33" and "Release: 13" under the firmware banner. The
        // last line has no trailing newline.
        val errorReport = buildString {
            append("************ CAUSE OF ERROR ************\n\n")
            // A null thread only drops the "Thread:" line; the rest of the report is always
            // written.
            if (thread != null) {
                append("Thread: ")
                append(thread.name)
                appendLine()
            }
            append(stackTrace.toString())
            append("\n************ DEVICE INFORMATION ***********\n")
            append("Brand: ")
            append(Build.BRAND)
            appendLine()
            append("Device: ")
            append(Build.DEVICE)
            appendLine()
            append("Model: ")
            append(Build.MODEL)
            appendLine()
            append("Id: ")
            append(Build.ID)
            appendLine()
            append("Product: ")
            append(Build.PRODUCT)
            appendLine()
            append("\n************ FIRMWARE ************\n")
            append("SDK: ")
            append(Build.VERSION.SDK_INT)
            appendLine()
            append("Release: ")
            append(Build.VERSION.RELEASE)
            appendLine()
            append("Incremental: ")
            append(Build.VERSION.INCREMENTAL)
        }
        getLogger().error { errorReport }
        throw exception
    }

    /**
     * Breaks the construction cycle between the kit and STRING_REPOSITORY. The kit is built with
     * this localizer, while the repository it forwards to needs the finished kit. The lookup waits
     * until first use, so constructing this class never touches the container.
     */
    class StringLocalizer : Localizer, KoinComponent {

        /**
         * NONE skips locking. If two threads make the first call at once, both look up the entry,
         * and since it is a single both get the same repository.
         */
        private val localizer by lazy(LazyThreadSafetyMode.NONE) {
            get<Localizer>(CommonDependency.STRING_REPOSITORY)
        }

        override fun resolve(localizedString: LocalizedString): String = localizer.resolve(localizedString)

        override fun formatTimestamp(
            timestamp: Timestamp,
            dateStyle: DateStyle,
            timeStyle: DateStyle
        ): String = localizer.formatTimestamp(timestamp, dateStyle, timeStyle)

    }
}
