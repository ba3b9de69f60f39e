/*
 * Sets up the measurement app's process in a fixed order. It chooses how crashes are reported,
 * declares the shared objects in two dependency-injection modules, starts Koin, and then starts
 * the measurement kit and eagerly builds the notification channels and the attribution controller.
 * Subclasses supply the configuration, logger, feature and resource providers, theme resolver and
 * extra kit modules through abstract members that the definitions read when an entry is built.
 * Many entries depend on the kit singleton under MEASUREMENT_KIT, so resolving one of them also
 * builds the kit. ApplicationCallbacks reacts to permission requests, logout and pause, and the
 * companion rebuilds single entries through a given scope.
 */
package com.taldatix.measurementapp.app

import app.activity.BaseActivity
import app.callbacks4.ConnectionState
import app.callbacks4.LifecycleListener
import app.callbacks4.RuntimeBase
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.PermissionState
import app.logging.PowerState
import app.attribution.TaskCompletionListener
import com.google.firebase.messaging.FirebaseMessaging
import lanvibex.cache.Feature
import org.lanvibex.foundation.platform.Permission
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import appcore.AppStylesheet
import appcore.AttributionControllerImpl
import app.attribution.ProviderState
import appcore.DebugAttributionController
import app.attribution.AppInfoProvider
import app.attribution.DialogActionRegistry
import app.attribution.DefaultErrorHandler
import app.attribution.ErrorMailSender
import app.attribution.DefaultLoadingDialog
import app.attribution.PermissionDialogHost
import appcore.DefaultPermissionController
import appcore.DefaultSoundPlayer
import appcore.LocalizationModule
import app.attribution.ModuleProvider
import app.attribution.TabSource
import app.biometric.BiometricPromptLauncher
import app.biometric.DeviceAuthenticationController
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.launch.StartupActivity
import com.taldatix.measurementapp.login.LoginActivity
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.onboarding.AppOnboardingActivity
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.viewmodel.common.PlaybookCategory
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.task.TasksViewModel
import app.task.ZenreRixViewModel
import injection.factoryQualified
import app.koin.bridge.QualifierSupport.verifyQualifiers
import injection.singleQualified
import injection.viewModelQualified
import java.io.PrintWriter
import java.io.StringWriter
import app.device.DeviceProperties
import app.device.MeasurementKit
import kit.createMeasurementKit
import support.links.ApplicationLinkRegistry
import support.links.BrowserLinkHandler
import app.api2.LocalizedString
import app.api2.Localizer
import logging.LogChannel
import app.login.viewmodel.EmailAddressInputViewModel
import app.login.viewmodel.EmailVerificationCodeViewModel
import app.login.viewmodel.GoogleLoginViewModel
import app.login.viewmodel.LoginVerificationCodeViewModel
import app.login.viewmodel.PhoneNumberConfirmationCodeViewModel
import app.login.viewmodel.PhoneNumberLoginViewModel
import app.login.viewmodel.PhoneNumberVerificationCodeViewModel
import app.lifecycle.util.PendingActionRegistry
import app.lifecycle.util.OwnerBoundActions
import login.LoginViewModel
import org.lanvibex.foundation.LanviBexApplication
import org.lanvibex.model.core.Timestamp
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import app.params.ParameterValues
import app.koin.bridge.Qualified
import firebaseui.perf.FirebaseUiPerformanceMonitor
import firebaseui.perf.NoOpUiPerformanceMonitor
import firebaseui.perf.PerformanceMonitor2
import app.logging.Logger2
import app.logging.NotificationChannelHelper
import org.lanvibex.foundation.platform.AndroidPlatformContext
import app.api.PageCursor
import app.profile.AccountViewModel
import app.profile.ProfileViewModel
import app.profile.VerificationViewModel
import qualifiers.TypeKey
import app.referral.viewmodel.ReferralAttributionViewModel
import app.resource.MeasurementKitRepository
import app.resource.ObjectStore
import app.resource.Resource
import app.resource.observeResource
import app.callbacks4.ManagedRuntime
import app.callbacks4.ModuleDescriptor
import app.attribution.ActionSheetPresenter
import dialog.ActionSheetCallback
import dialog.AppConfiguration
import dialog.DialogLauncher
import services.DefaultVersionStatusController
import dialog.DialogFactory
import dialog.ErrorHandler
import dialog.Filter2
import dialog.LifecycleBinder
import dialog.ActivityHook
import app.attribution.MessagePresenter
import dialog.MessageListener
import dialog.ViewFactory
import dialog.ActionEvent
import dialog.CallingCodeListener
import dialog.StyleSheet
import dialog.Startable
import session.UserSession
import app.callbacks.SettingsNavigationViewModel
import app.shop.ShopItemDetailsViewModel
import app.store.StoreViewModel
import app.measurement.tasks.StringKey
import app.survey.NativeSurveyViewModel
import app.survey.PollsViewModel
import app.survey.WebSurveyViewModel
import format.DateStyle
import app.measurement.viewmodel.AppInfo2
import app.measurement.viewmodel.OnboardingViewModel
import app.measurement.viewmodel.ConfigurationHolder
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.viewmodel.CountryCodeSource
import app.measurement.viewmodel.LocalizedStringsResolver
import app.measurement.viewmodel.OnboardingViewModel2
import app.measurement.viewmodel.ModelRepository
import app.measurement.viewmodel.RewardViewModel
import app.measurement.viewmodel.PlaybookStepViewModel
import app.measurement.viewmodel.UsageConsentViewModel
import ui.transactions.WalletViewModel

/**
 * Subclasses provide the abstract members below. The container definitions read them while
 * building entries, and onCreate resolves the kit right after startKoin, so these members must be
 * usable by then.
 */
abstract class MeasurementApplication : LanviBexApplication<MeasurementKit>() {

    /**
     * Read directly at several points in onCreate as well as through the APP_CONFIGURATION
     * entry, so it may be built more than once per process.
     */
    abstract val configuration: AppConfiguration

    /**
     * The LOGGER singleton returns whatever this getter yields when the entry is first built,
     * while uncaughtException reads the getter again on every crash.
     */
    abstract val logger: Logger2

    /**
     * Called from the FEATURES_CONFIGURATION definition, not from onCreate, so it only runs when
     * that entry is first requested.
     */
    abstract fun createFeaturesConfiguration(): ProviderState

    /**
     * Called from the APP_RESOURCE_PROVIDER definition when that entry is first requested.
     */
    abstract fun createResourceProvider(): TabSource

    /** Extra modules handed to the measurement kit besides the built-in ones. */
    open val customModules: List<ModuleDescriptor<MeasurementKit>>
        get() = emptyList()

    /**
     * Receives the Android context and the kit resolved from the container. The STYLESHEET entry
     * is built on top of the provider this returns.
     */
    abstract fun createThemeResolver(context: Context, measurementKit: ManagedRuntime<MeasurementKit>): ModuleProvider

    /**
     * The steps follow a fixed order. The crash handler is chosen before anything else can fail.
     * Both modules are declared before startKoin, and the kit, channels and attribution controller
     * are looked up only after it, because those lookups need the running container. The listener
     * is bound before the kit starts.
     */
    override fun onCreate() {
        super.onCreate()
        LogChannel.register("app")
        // FirebaseApp.initializeApp returns null when no Firebase options are found in the app's
        // resources. That null turns off Crashlytics here, the Firebase performance monitor and
        // push-token fetching on pause, because all three test this result.
        val firebaseApp = FirebaseApp.initializeApp(context)
        val isFirebaseInitialized = firebaseApp != null

        // Production means platformContext.isDebug() is false. Example: a release build with
        // Firebase started sends kept reports through Crashlytics, while a debug build, or a
        // release build whose Firebase setup returned null, gets the app's own logging handler
        // instead.
        if (shouldUseProductionFeatures(platformContext) && isFirebaseInitialized) {
            // Crash reports are handled by Crashlytics; send the ones kept from earlier runs.
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        } else {
            // The handler installed before this one is captured so the new handler can chain to it
            // rather than replace it.
            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                try {
                    // Writes the report through logger and then throws, so the finally block below
                    // always runs with the same throwable.
                    uncaughtException(thread, throwable)
                } finally {
                    // The handler may be null when none was set. After it returns, the exception
                    // rethrown by uncaughtException still leaves this lambda.
                    previousHandler?.uncaughtException(thread, throwable)
                }
            }
        }

        // verifyQualifiers with the CommonDependency key produces the module handed to startKoin
        // below. Entries are looked up by their CommonDependency qualifier, so the order in which
        // they are declared here is not the order in which they are built.
        val commonModule = verifyQualifiers(TypeKey(CommonDependency::class)) {
            singleQualified<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT) {
                // Both built-in modules share one StringLocalizer. Its lookup of STRING_REPOSITORY
                // waits until the first string is resolved, which matters because
                // STRING_REPOSITORY itself needs this kit. debugMode follows
                // configuration.isDebugMode, not platformContext.isDebug(), so the two can differ.
                createMeasurementKit<MeasurementKit>(
                    clientId = configuration.clientKey.code,
                    clientSecret = configuration.clientSecret,
                    customModules = StringLocalizer().let { localizer ->
                        mutableListOf<ModuleDescriptor<MeasurementKit>>(
                            LocalizationModule(localizer),
                            // then the app's own providers and the status notification
                            AppProvidersModule(localizer),
                        )
                    }.apply { addAll(customModules) },
                    platformContext = platformContext,
                    configuration = this@MeasurementApplication
                        .get<AppConfiguration>(CommonDependency.APP_CONFIGURATION).configuration,
                    deviceInfo = DeviceProperties(
                        Build.VERSION.RELEASE,
                        Build.VERSION.SDK_INT,
                        Build.MANUFACTURER,
                        Build.MODEL,
                    ),
                    debugMode = configuration.isDebugMode,
                )
            }
            // Country codes come from the kit, so the first lookup of this entry also builds the
            // kit if it does not exist yet.
            singleQualified<CountryCodeProvider>(CommonDependency.COUNTRY_LOCALIZER) {
                CountryCodeSource(
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT)
                )
            }
            singleQualified<Logger2>(CommonDependency.LOGGER) {
                this@MeasurementApplication.logger
            }
            // Holds the value the configuration getter returns when this entry is first built. The
            // kit definition above reads its configuration through this entry.
            singleQualified<AppConfiguration>(CommonDependency.APP_CONFIGURATION) {
                configuration
            }
            singleQualified<ProviderState>(CommonDependency.FEATURES_CONFIGURATION) {
                createFeaturesConfiguration()
            }
            singleQualified<TabSource>(CommonDependency.APP_RESOURCE_PROVIDER) {
                createResourceProvider()
            }
            // registerIntentHandlers runs when the registry is first built, filling it with the
            // link handlers of the login, main and onboarding activities before anyone receives
            // it.
            singleQualified<ApplicationLinkRegistry>(CommonDependency.APPLICATION_LINK_REGISTRY) {
                BrowserLinkHandler().also { registerIntentHandlers(it) }
            }
            singleQualified<AppInfo2>(CommonDependency.APP_INFO) {
                AppInfoProvider(platformContext)
            }
            // Looks up the kit first and then hands it, with the Android context, to the
            // subclass's createThemeResolver.
            singleQualified<ModuleProvider>(CommonDependency.THEME_RESOLVER) {
                createThemeResolver(
                    androidContext(),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            singleQualified<StyleSheet>(CommonDependency.STYLESHEET) {
                // Looks up THEME_RESOLVER through the definition's own scope rather than through
                // the application as most entries here do. Both paths read the container started
                // below.
                AppStylesheet(androidContext(), get<ModuleProvider>(CommonDependency.THEME_RESOLVER))
            }
            // The client group comes from configuration and the kit from the container. The
            // kit's own localizer forwards to this entry.
            singleQualified<Localizer>(CommonDependency.STRING_REPOSITORY) {
                LocalizedStringsResolver(
                    configuration.clientGroup,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            singleQualified<MessageListener>(CommonDependency.MESSAGE_PRESENTER) {
                MessagePresenter()
            }
            // Error mails combine localized text, the app configuration and the message presenter.
            // ERROR_HANDLER below depends on this entry.
            singleQualified<Filter2>(CommonDependency.ERROR_REPORTER) {
                ErrorMailSender(
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION),
                    this@MeasurementApplication.get<MessageListener>(CommonDependency.MESSAGE_PRESENTER),
                )
            }
            singleQualified<ErrorHandler>(CommonDependency.ERROR_HANDLER) {
                // Needs five entries, among them the error reporter above. The first time the
                // handler is built, it therefore also builds the string repository, the message
                // presenter, the reporter, the kit and the logger if they are not there yet.
                DefaultErrorHandler(
                    this@MeasurementApplication.get<MessageListener>(CommonDependency.MESSAGE_PRESENTER),
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<Filter2>(CommonDependency.ERROR_REPORTER),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<Logger2>(CommonDependency.LOGGER),
                )
            }
            singleQualified<MeasurementKitRepository>(CommonDependency.MEASUREMENT_KIT_REPOSITORY) {
                // Built with a new ObjectStore. MODEL_REPOSITORY wraps this repository, so view
                // models that take the model repository reach the kit through it.
                MeasurementKitRepository(
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    ObjectStore(),
                )
            }
            // A factory, so each request makes a new BiometricPromptLauncher bound to the
            // BaseActivity passed as the first parameter.
            factoryQualified<DeviceAuthenticationController>(CommonDependency.DEVICE_AUTHENTICATION_CONTROLLER) { (activity: BaseActivity) ->
                BiometricPromptLauncher(
                    activity,
                    this@MeasurementApplication.get<Logger2>(CommonDependency.LOGGER),
                )
            }
            // Callers pass a context and a lifecycle owner, or one fragment or activity that is both.
            factoryQualified<LifecycleBinder>(CommonDependency.LOADING_DIALOG) { parameters ->
                val owner = parameters.values.last() as androidx.lifecycle.LifecycleOwner
                // Example: called with an activity alone, first and last are both that activity,
                // which is a Context and a LifecycleOwner. Called with a fragment, the fragment is
                // the owner and requireContext supplies the context, which throws if the fragment
                // is not attached. Called with a context and an owner, each comes from its own
                // end. A first value that is neither a Context nor a Fragment fails the cast.
                val context = parameters.values.first().let { it as? Context ?: (it as Fragment).requireContext() }
                DefaultLoadingDialog(context, owner)
            }
            // Takes the fragment and its placeholder options by position, and each request makes a
            // new placeholder.
            factoryQualified<ActionEvent>(CommonDependency.PLACEHOLDER) { (fragment: Fragment, content: DefaultPlaceholder.PlaceholderOptions) ->
                DefaultPlaceholder(fragment, content)
            }
            // Built per activity. Besides the activity it needs seven container entries, including
            // DIALOG_PRESENTER and STYLESHEET, so the first controller built also builds those.
            factoryQualified<Startable>(CommonDependency.VERSION_STATUS_CONTROLLER) { (activity: BaseActivity) ->
                DefaultVersionStatusController(
                    activity,
                    this@MeasurementApplication.get<ConfigurationHolder>(CommonDependency.CONFIGURATION_CONTAINER),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION),
                    this@MeasurementApplication.get<ApplicationLinkRegistry>(CommonDependency.APPLICATION_LINK_REGISTRY),
                    this@MeasurementApplication.get<DialogFactory>(CommonDependency.DIALOG_PRESENTER),
                    this@MeasurementApplication.get<StyleSheet>(CommonDependency.STYLESHEET),
                )
            }
            factoryQualified<PerformanceMonitor2>(CommonDependency.UI_PERFORMANCE_MONITOR) { (activity: BaseActivity) ->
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
            // Most view model entries take the SavedStateHandle as their first parameter,
            // destructured by position, and fetch their other dependencies from the container each
            // time a view model is made.
            viewModelQualified<WalletViewModel>(CommonDependency.WALLET_VIEW_MODEL) { (handle: SavedStateHandle) ->
                WalletViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            // Looked up by NAVIGATION_VIEW_MODEL. createNavigationViewModel in the companion
            // builds this same entry.
            viewModelQualified<RewardViewModel>(CommonDependency.NAVIGATION_VIEW_MODEL) { (handle: SavedStateHandle) ->
                RewardViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            // Needs only the saved state handle. provideDefinition(scope, parameters) in the
            // companion builds this entry.
            viewModelQualified<ShopItemDetailsViewModel>(CommonDependency.SHOP_ITEM_DETAILS_VIEW_MODEL) { (handle: SavedStateHandle) ->
                ShopItemDetailsViewModel(handle)
            }
            // Declared after view models that use it. That is fine because those definitions look
            // it up by qualifier only when a view model is created.
            singleQualified<ModelRepository>(CommonDependency.MODEL_REPOSITORY) {
                ModelRepository(
                    this@MeasurementApplication.get<MeasurementKitRepository>(CommonDependency.MEASUREMENT_KIT_REPOSITORY)
                )
            }
            // Combines localization, styling, the model repository, country codes and the kit. The
            // companion reaches this entry as createAccountSetupViewModel.
            viewModelQualified<ProfileViewModel>(CommonDependency.PROFILE_VIEW_MODEL) { (handle: SavedStateHandle) ->
                ProfileViewModel(
                    handle,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<StyleSheet>(CommonDependency.STYLESHEET),
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<CountryCodeProvider>(CommonDependency.COUNTRY_LOCALIZER),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            // Takes no parameters and needs no SavedStateHandle, like the settings and
            // usage-consent entries below. createSessionModel in the companion builds it.
            viewModelQualified<LoginViewModel>(CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL) {
                LoginViewModel(
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT)
                )
            }
            viewModelQualified<SettingsNavigationViewModel>(CommonDependency.SETTINGS_NAVIGATION_VIEW_MODEL) {
                SettingsNavigationViewModel(
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<CountryCodeProvider>(CommonDependency.COUNTRY_LOCALIZER),
                )
            }
            viewModelQualified<UsageConsentViewModel>(CommonDependency.USAGE_CONSENT_VIEW_MODEL) { _ ->
                UsageConsentViewModel(
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT)
                )
            }
            // userId is read from the APP_CONFIGURATION entry each time a view model is created,
            // not copied once at startup.
            viewModelQualified<PhoneNumberLoginViewModel>(CommonDependency.PHONE_NUMBER_LOGIN_VIEW_MODEL) { (handle: SavedStateHandle) ->
                PhoneNumberLoginViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION).userId,
                    this@MeasurementApplication.get<CountryCodeProvider>(CommonDependency.COUNTRY_LOCALIZER),
                )
            }
            viewModelQualified<GoogleLoginViewModel>(CommonDependency.GOOGLE_LOGIN_VIEW_MODEL) { (handle: SavedStateHandle) ->
                GoogleLoginViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<CountryCodeProvider>(CommonDependency.COUNTRY_LOCALIZER),
                )
            }
            viewModelQualified<EmailAddressInputViewModel>(CommonDependency.EMAIL_ADDRESS_LOGIN_VIEW_MODEL) { (handle: SavedStateHandle) ->
                EmailAddressInputViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<CountryCodeProvider>(CommonDependency.COUNTRY_LOCALIZER),
                )
            }
            // This and the next three verification-code entries take just the handle and the kit.
            viewModelQualified<LoginVerificationCodeViewModel>(CommonDependency.LOGIN_VERIFICATION_CODE_VIEW_MODEL) { (handle: SavedStateHandle) ->
                LoginVerificationCodeViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<PhoneNumberVerificationCodeViewModel>(CommonDependency.PHONE_NUMBER_VERIFICATION_CODE_VIEW_MODEL) { (handle: SavedStateHandle) ->
                PhoneNumberVerificationCodeViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<PhoneNumberConfirmationCodeViewModel>(CommonDependency.PHONE_NUMBER_CONFIRMATION_CODE_VIEW_MODEL) { (handle: SavedStateHandle) ->
                PhoneNumberConfirmationCodeViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<EmailVerificationCodeViewModel>(CommonDependency.EMAIL_VERIFICATION_CODE_VIEW_MODEL) { (handle: SavedStateHandle) ->
                EmailVerificationCodeViewModel(
                    handle,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            // Needs the model repository, userId, country codes and the kit.
            // createAccountViewModel in the companion builds it.
            viewModelQualified<AccountViewModel>(CommonDependency.ACCOUNT_VIEW_MODEL) { (handle: SavedStateHandle) ->
                AccountViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION).userId,
                    this@MeasurementApplication.get<CountryCodeProvider>(CommonDependency.COUNTRY_LOCALIZER),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            // Passes the whole clientKey read from the configuration getter, whereas the kit
            // definition takes only clientKey.code.
            viewModelQualified<OnboardingViewModel>(CommonDependency.APP_ONBOARDING_VIEW_MODEL) { (handle: SavedStateHandle) ->
                OnboardingViewModel(
                    handle,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<StyleSheet>(CommonDependency.STYLESHEET),
                    configuration.clientKey,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            // Reached through both createMeasurementOnboarding and the lambda-named factory after
            // it in the companion.
            viewModelQualified<OnboardingViewModel2>(CommonDependency.MEASUREMENT_ONBOARDING_VIEW_MODEL) { (handle: SavedStateHandle) ->
                OnboardingViewModel2(
                    handle,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<StyleSheet>(CommonDependency.STYLESHEET),
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                )
            }
            // Registered under DASHBOARD_VIEW_MODEL, which createDashboardViewModel builds.
            viewModelQualified<TasksViewModel>(CommonDependency.DASHBOARD_VIEW_MODEL) { (handle: SavedStateHandle) ->
                TasksViewModel(
                    handle,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<StyleSheet>(CommonDependency.STYLESHEET),
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<WebSurveyViewModel>(CommonDependency.WEB_SURVEY_VIEW_MODEL) { (handle: SavedStateHandle) ->
                WebSurveyViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<AppInfo2>(CommonDependency.APP_INFO),
                )
            }
            // The only parameter is a PlaybookCategory, and there is no SavedStateHandle, unlike
            // the other view model entries.
            viewModelQualified<PlaybookStepViewModel>(CommonDependency.PLAYBOOK_VIEWMODEL) { (category: PlaybookCategory) ->
                PlaybookStepViewModel(
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    category,
                )
            }
            // Like the web survey entry it gets APP_INFO, and it also gets localization and
            // country codes.
            viewModelQualified<NativeSurveyViewModel>(CommonDependency.NATIVE_SURVEY_VIEW_MODEL) { (handle: SavedStateHandle) ->
                NativeSurveyViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    this@MeasurementApplication.get<AppInfo2>(CommonDependency.APP_INFO),
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<CountryCodeProvider>(CommonDependency.COUNTRY_LOCALIZER),
                )
            }
            // Parameters are destructured by position: the handle first, then the prize draw to open.
            viewModelQualified<ZenreRixViewModel>(CommonDependency.PRIZE_DRAW_VIEW_MODEL) { (handle: SavedStateHandle, zenreRixIdentifier: PageCursor) ->
                ZenreRixViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    zenreRixIdentifier,
                )
            }
            viewModelQualified<PollsViewModel>(CommonDependency.POLLS_VIEW_MODEL) { (handle: SavedStateHandle) ->
                PollsViewModel(
                    handle,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            singleQualified<ConfigurationHolder>(CommonDependency.CONFIGURATION_CONTAINER) {
                // The kit and the configuration entry are looked up before the holder exists, so
                // the observer below can capture appConfiguration.
                val measurementKit =
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT)
                val appConfiguration =
                    this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION)
                ConfigurationHolder(measurementKit).also { container ->
                    // A test version of the remote configuration switches the app to the kit's configuration.
                    observeResource(container.configurationResource, null) { _, resource ->
                        if (resource is Resource.Success<*> && (resource.data as Configuration).isTestVersion) {
                            appConfiguration.updateConfiguration(container.measurementKit.configuration)
                            appConfiguration.markTestVersion(true)
                        }
                    }
                }
            }
            singleQualified<ActionSheetCallback>(CommonDependency.ACTIONSHEET_PRESENTER) {
                // Gives the action-sheet entry an ActionSheetPresenter that takes no dependencies.
                ActionSheetPresenter()
            }
            singleQualified<DialogFactory>(CommonDependency.DIALOG_PRESENTER) {
                // The VERSION_STATUS_CONTROLLER factory above depends on this entry, and
                // createDialogModel in the companion builds it too.
                DialogActionRegistry()
            }
            // As with the login entries, userId is read from the configuration entry at each
            // creation.
            viewModelQualified<StoreViewModel>(CommonDependency.SHOP_VIEW_MODEL) { (handle: SavedStateHandle) ->
                StoreViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION).userId,
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<VerificationViewModel>(CommonDependency.VERIFICATION_PROFILE_VIEW_MODEL) { (handle: SavedStateHandle) ->
                VerificationViewModel(
                    handle,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY),
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<CountryCodeProvider>(CommonDependency.COUNTRY_LOCALIZER),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            viewModelQualified<ReferralAttributionViewModel>(CommonDependency.FRIEND_REFERRAL_VIEW_MODEL) { (handle: SavedStateHandle) ->
                ReferralAttributionViewModel(
                    handle,
                    this@MeasurementApplication.get<ModelRepository>(CommonDependency.MODEL_REPOSITORY),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            singleQualified<CallingCodeListener>(CommonDependency.SOUND_PLAYER) {
                // The messaging service reads this entry as soundPlayer and also exposes it as
                // callingCodeListener.
                DefaultSoundPlayer(
                    androidContext(),
                    this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                )
            }
            singleQualified<ViewFactory>(CommonDependency.PERMISSION_CONTROLLER) {
                // ApplicationCallbacks.checkPermission passes every permission request from the
                // kit to this controller.
                DefaultPermissionController()
            }
            singleQualified<DialogLauncher>(CommonDependency.ATTRIBUTION_CONTROLLER) {
                // Chosen when the entry is first built. Release builds get
                // AttributionControllerImpl, and debug builds get DebugAttributionController,
                // which also needs the link registry. Unlike the crash and performance choices,
                // this test ignores whether Firebase started.
                if (shouldUseProductionFeatures(platformContext)) {
                    AttributionControllerImpl(
                        this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION),
                        this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    )
                } else {
                    DebugAttributionController(
                        this@MeasurementApplication.get<ApplicationLinkRegistry>(CommonDependency.APPLICATION_LINK_REGISTRY),
                        this@MeasurementApplication.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION),
                        this@MeasurementApplication.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT),
                    )
                }
            }
            factoryQualified<ActivityHook>(CommonDependency.MEASUREMENT_FEATURE_CONTROLLER) {
                // A factory, so each request makes a new PermissionDialogHost. Two companion
                // functions build this entry.
                PermissionDialogHost()
            }
            singleQualified<OwnerBoundActions>(CommonDependency.NAVBAR_UPDATES_BLOCKER) {
                PendingActionRegistry()
            }
        }

        // The three channel helpers differ only in the channel id taken from configuration,
        // the localized title and the importance.
        val appModule = verifyQualifiers(TypeKey(AppDependency::class)) {
            // IMPORTANCE_LOW exists from API 24 (N); below that the helper receives 0. The title
            // comes from the string repository, so building any channel also builds the kit.
            singleQualified<NotificationChannelHelper>(AppDependency.GenericNotificationChannel) {
                NotificationChannelHelper(
                    androidContext(),
                    configuration.genericNotificationChannelId,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY)
                        .format(StringKey.GENERIC_NOTIFICATION_CHANNEL_TITLE),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_LOW else 0,
                )
            }
            // Uses the same low importance as the generic channel, with its own id and title.
            singleQualified<NotificationChannelHelper>(AppDependency.MeasurementNotificationChannel) {
                NotificationChannelHelper(
                    androidContext(),
                    configuration.measurementNotificationChannelId,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY)
                        .format(StringKey.MONITORING_NOTIFICATION_CHANNEL_TITLE),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_LOW else 0,
                )
            }
            // IMPORTANCE_HIGH lets notifications on this channel make sound and pop up. The
            // messaging service injects this channel.
            singleQualified<NotificationChannelHelper>(AppDependency.ImportantNotificationChannel) {
                NotificationChannelHelper(
                    androidContext(),
                    configuration.importantNotificationChannelId,
                    this@MeasurementApplication.get<Localizer>(CommonDependency.STRING_REPOSITORY)
                        .format(StringKey.IMPORTANT_NOTIFICATION_CHANNEL_TITLE),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_HIGH else 0,
                )
            }
        }

        val koin = startKoin {
            // Only Koin's own errors are written to Logcat.
            androidLogger(Level.ERROR)
            androidContext(this@MeasurementApplication)
            modules(commonModule, appModule)
        }.koin

        // The first lookup after startKoin, so the kit is built here and reads its configuration
        // through the APP_CONFIGURATION entry.
        val measurementKit = koin.get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT)
        // Uses the application's get, which reads the same global container as koin.get.
        val appConfiguration = get<AppConfiguration>(CommonDependency.APP_CONFIGURATION)
        // Copies userId into the global session once at startup; later changes to the
        // configuration are not copied here.
        UserSession.userId = appConfiguration.userId

        // Bound before start so that callbacks raised while the kit starts are not missed. start
        // gets an empty completion.
        registerRuntimeListener(measurementKit, isFirebaseInitialized)
        measurementKit.start { }

        // Resolving the channels creates them.
        listOf(
            AppDependency.GenericNotificationChannel,
            AppDependency.MeasurementNotificationChannel,
            AppDependency.ImportantNotificationChannel,
        ).forEach {
            koin.get<NotificationChannelHelper>(it)
        }

        // Started last, once the kit is running and the channels exist.
        koin.get<DialogLauncher>(CommonDependency.ATTRIBUTION_CONTROLLER)
            .start()
    }

    /**
     * Registration follows the order of the list: login activity handlers first, then main, then
     * onboarding. flatten walks the three collections lazily without building one combined list.
     */
    private fun registerIntentHandlers(intentRegistry: ApplicationLinkRegistry) {
        val handlers = sequenceOf(
            LoginActivity.modules,
            MainActivity.SUPPORTED_LINKS,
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
        // firebaseEnabled becomes ApplicationCallbacks.enabled, which decides whether a push token
        // is fetched on each pause.
        measurementKit.bind(ApplicationCallbacks(firebaseEnabled, this))
    }

    private fun shouldUseProductionFeatures(platformContext: AndroidPlatformContext): Boolean {
        // Example: a debug platform context gives false, which selects the app's own crash
        // handler, the no-op performance monitor and DebugAttributionController.
        return !platformContext.isDebug()
    }

    /**
     * Writes a plain-text report of the crash through logger and then rethrows the original
     * exception. It calls logger directly rather than through the container, so it also works
     * for crashes that happen before startKoin has run.
     */
    private fun uncaughtException(thread: Thread?, exception: Throwable) {
        val stackTrace = StringWriter()
        // printStackTrace also writes the chain of causes, so the report shows nested exceptions
        // as well.
        exception.printStackTrace(PrintWriter(stackTrace))
        val errorReport = buildString {
            append("************ CAUSE OF ERROR ************\n\n")
            // The thread can be null, and then the Thread line is left out of the report.
            if (thread != null) {
                append("Thread: ")
                append(thread.name)
                appendLine()
            }
            append(stackTrace.toString())
            // Device and firmware details come from android.os.Build, so they describe the phone
            // the crash happened on.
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
        // The report string is built before the call, so it exists even if the logger ends up
        // ignoring the lambda.
        logger.error { errorReport }
        throw exception
    }

    /**
     * The app's listener on the kit: permission requests go to the permission controller, and on
     * every pause the push token is fetched and handed to [pushService].
     */
    class ApplicationCallbacks(
        private val enabled: Boolean,
        private val application: MeasurementApplication
    ) : LifecycleListener<MeasurementKit>, KoinComponent {

        /**
         * Both lookups go through the global container, because the class is a KoinComponent, and
         * are resolved on first use.
         */
        private val permissionController: Lazy<ViewFactory> = inject(CommonDependency.PERMISSION_CONTROLLER, mode = LazyThreadSafetyMode.NONE)
        private val configurationContainer: Lazy<ConfigurationHolder> = inject(CommonDependency.CONFIGURATION_CONTAINER, mode = LazyThreadSafetyMode.NONE)

        /** Registers the push token with the kit. */
        val pushService = MeasurementAppMessagingService()

        /**
         * Always returns true once the request has been handed to the controller; the actual
         * answer arrives later through completion.
         */
        override fun checkPermission(
            permission: Permission,
            state: PermissionState,
            feature: Feature,
            completion: (PermissionState) -> Unit
        ): Boolean = permissionController.value.requestPermission(permission, state, feature, completion).let { true }

        override fun onMessage(message: String?) = Unit

        /** A logout, asked for or forced, restarts the app through the launcher with the logout time. */
        override fun onValueChanged(
            machine: ManagedRuntime<MeasurementKit>,
            previous: MeasurementKit,
            next: MeasurementKit
        ) {
            // Only a LoggedIn to LoggedOut change restarts the app, and every other transition
            // does nothing. NEW_TASK is needed to start an activity from an application context,
            // and together with CLEAR_TASK it removes the existing activities before the launcher
            // opens.
            if (previous == MeasurementKit.LoggedIn && next == MeasurementKit.LoggedOut) {
                application.startActivity(
                    Intent(application, StartupActivity::class.java).putExtra(StartupActivity.LOGOUT_TIME, System.currentTimeMillis())
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }

        /**
         * This and the remaining kit callbacks below, apart from onPause, do nothing here.
         */
        override fun onAttributes(machine: ManagedRuntime<MeasurementKit>, attributes: Map<String, String>) = Unit

        override fun onEvent(event: Availability) = Unit

        override fun onError(level: AccountEvent) = Unit

        override fun onState(state: PowerState) = Unit

        override fun onFeatureChanged(feature: Feature, enabled: Boolean) = Unit

        override fun onFailure(runtime: RuntimeBase<*>, cause: Throwable) = Unit

        override fun onLowMemory() = Unit

        override fun onPause() {
            // enabled is false when FirebaseApp failed to initialize, so no token request is made
            // in that case.
            if (!enabled) return

            // Each pause asks FirebaseMessaging for the current token, and TaskCompletionListener
            // receives the result together with the application and this callbacks object.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(TaskCompletionListener(application, this))
        }

        override fun onStart() = Unit

        override fun onStop() = Unit

        override fun onResume() = Unit
    }

    /**
     * Created inside the kit definition, while STRING_REPOSITORY cannot be built yet because it
     * needs that same kit. Doing the lookup on first use instead of at construction avoids that
     * loop.
     */
    class StringLocalizer : Localizer, KoinComponent {

        private val localizer by lazy(LazyThreadSafetyMode.NONE) {
            get<Localizer>(CommonDependency.STRING_REPOSITORY)
        }

        /**
         * Each method here passes its arguments unchanged to the container's string repository.
         */
        override fun resolve(localizedString: LocalizedString): String = localizer.resolve(localizedString)

        override fun formatTimestamp(
            timestamp: Timestamp,
            dateStyle: DateStyle,
            timeStyle: DateStyle
        ): String = localizer.formatTimestamp(timestamp, dateStyle, timeStyle)

        override fun format(localizedString: LocalizedString, vararg arguments: Any): String =
            localizer.format(localizedString, *arguments)

    }

    /**
     * The container's entries as static factories, for the definition adapters in app.attribution
     * (Function2 objects over a scope and its parameters). Each one builds the entry its name
     * names through the scope, with the given parameters, so it runs the same definition as the
     * module above.
     */
    companion object {

        /**
         * Turns the positional ParameterValues into a Koin ParametersHolder by spreading its
         * values, then hands off to the overload below.
         */
        private fun <T : Any> build(scope: Scope, key: Qualified<T>, parameters: ParameterValues): T =
            build(scope, key, parametersOf(*parameters.values))

        /**
         * key serves both as the qualifier and, through key.type, as the class to look up. The
         * lambda supplies the given parameters to the definition.
         */
        private fun <T : Any> build(scope: Scope, key: Qualified<T>, parameters: ParametersHolder): T =
            scope.get(key.type, key) { parameters }

        /**
         * Example: given values holding one SavedStateHandle, this builds RewardViewModel with
         * that handle as its first destructured parameter.
         */
        @JvmStatic fun createNavigationViewModel(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.NAVIGATION_VIEW_MODEL, parameters)
        @JvmStatic fun createMeasurementKitRepository(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.MEASUREMENT_KIT_REPOSITORY, parameters)
        @JvmStatic fun createChannelForGeneric(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, AppDependency.GenericNotificationChannel, parameters)
        @JvmStatic fun createChannelForMonitoring(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, AppDependency.MeasurementNotificationChannel, parameters)
        @JvmStatic fun createNotificationChannelTwo(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, AppDependency.ImportantNotificationChannel, parameters)
        @JvmStatic fun createAccountViewModel(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.ACCOUNT_VIEW_MODEL, parameters)
        @JvmStatic fun createAccountSetupViewModel(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.PROFILE_VIEW_MODEL, parameters)
        @JvmStatic fun createVerificationViewModel(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.VERIFICATION_PROFILE_VIEW_MODEL, parameters)
        @JvmStatic fun createFragmentPresenter(scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.PLACEHOLDER, parameters)
        @JvmStatic fun createDialogModel(scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.DIALOG_PRESENTER, parameters)
        @JvmStatic fun createThemeViewModel(scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.STYLESHEET, parameters)
        @JvmStatic fun createResourceProvider2(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.APP_RESOURCE_PROVIDER, parameters)
        @JvmStatic fun createMeasurementOnboarding(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.MEASUREMENT_ONBOARDING_VIEW_MODEL, parameters)
        /**
         * Builds the same entry as createMeasurementOnboarding.
         */
        @JvmStatic fun `createMeasurementSetupViewModel$lambda_non_persist$lambda_10`(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.MEASUREMENT_ONBOARDING_VIEW_MODEL, parameters)
        @JvmStatic fun `createMeasurementOnboardingLogic$lambda_4`(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.MEASUREMENT_FEATURE_CONTROLLER, parameters)
        /**
         * Builds the same factory entry as the line above, a new PermissionDialogHost each call.
         */
        @JvmStatic fun createMeasurementDetailsViewModel(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.MEASUREMENT_FEATURE_CONTROLLER, parameters)
        @JvmStatic fun createCrashHandlerFactory(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.ERROR_REPORTER, parameters)
        @JvmStatic fun createErrorViewModel(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.ERROR_HANDLER, parameters)
        @JvmStatic fun createSessionModel(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.LOGIN_NAVIGATION_VIEW_MODEL, parameters)
        @JvmStatic fun createUpdateViewModel(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.VERSION_STATUS_CONTROLLER, parameters)
        @JvmStatic fun createThemeResolverFactory(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.THEME_RESOLVER, parameters)
        @JvmStatic fun createDashboardViewModel(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.DASHBOARD_VIEW_MODEL, parameters)
        @JvmStatic fun createPlaybookViewModel(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.PLAYBOOK_VIEWMODEL, parameters)
        /**
         * Builds the same entry as createPlaybookViewModel, so the parameters must hold a
         * PlaybookCategory.
         */
        @JvmStatic fun `createCategoryViewModel$lambda_non_persist$lambda_5`(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.PLAYBOOK_VIEWMODEL, parameters)
        @JvmStatic fun createShopViewModel(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.SHOP_VIEW_MODEL, parameters)
        @JvmStatic fun createCountryLocalizer(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.COUNTRY_LOCALIZER, parameters)
        @JvmStatic fun createLogger(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.LOGGER, parameters)
        @JvmStatic fun createConfigurationContainer(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.CONFIGURATION_CONTAINER, parameters)
        @JvmStatic fun `createConfiguration$lambda_non_persist$lambda_16`(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.APP_CONFIGURATION, parameters)
        @JvmStatic fun `createInfoViewModel$lambda_non_persist$lambda_7`(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.APP_INFO, parameters)
        @JvmStatic fun `createStringRepository$lambda_non_persist$lambda_5$lambda_4`(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.STRING_REPOSITORY, parameters)
        @JvmStatic fun `createTranslationViewModel$lambda_non_persist$lambda_6`(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.USAGE_CONSENT_VIEW_MODEL, parameters)
        @JvmStatic fun `createNotificationViewModel$lambda_non_persist$lambda_11$lambda_10`(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.NAVBAR_UPDATES_BLOCKER, parameters)
        @JvmStatic fun `createMeasurementKit$lambda_non_persist$lambda_2`(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.MEASUREMENT_KIT, parameters)
        @JvmStatic fun `createSettingsViewModel$lambda_13$lambda_12`(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.SETTINGS_NAVIGATION_VIEW_MODEL, parameters)
        /**
         * Builds the same entry as createCountryLocalizer.
         */
        @JvmStatic fun provideDefinition(application: MeasurementApplication, scope: Scope, parameters: ParameterValues): Any = build(scope, CommonDependency.COUNTRY_LOCALIZER, parameters)
        /**
         * Takes a ParametersHolder directly, so no conversion is done, and builds the shop item
         * details view model.
         */
        @JvmStatic fun provideDefinition(scope: Scope, parameters: ParametersHolder): Any = build(scope, CommonDependency.SHOP_ITEM_DETAILS_VIEW_MODEL, parameters)
        /**
         * The performance monitor entry destructures a BaseActivity, so the parameters must hold
         * one.
         */
        @JvmStatic fun createDefinition(application: MeasurementApplication, scope: Scope, parameters: ParametersHolder): Any = build(scope, CommonDependency.UI_PERFORMANCE_MONITOR, parameters)

        /** Declares in [module] an entry under [alias] that hands out the entry declared under [source]. */
        @JvmStatic fun configureModule(application: MeasurementApplication, source: Qualifier, alias: Qualifier, module: Module): Any {
            // The alias is a factory, so each request looks up source again. A singleton source
            // still yields its one instance, while a factory source yields a new one each time.
            // source is looked up without parameters and must be a Qualified, or the cast throws.
            module.factory(alias) { get<Any>((source as Qualified<*>).type, source) }
            return Unit
        }
    }

    /** The app onboarding view model, built through [scope] with [parameters]. */
    fun createSetupViewModel(scope: Scope, parameters: ParametersHolder): Any =
        build(scope, CommonDependency.APP_ONBOARDING_VIEW_MODEL, parameters)

    /** The version status entry, built through [scope] with [parameters]. */
    fun createStatusViewModel(scope: Scope, parameters: ParametersHolder): Any =
        build(scope, CommonDependency.VERSION_STATUS_CONTROLLER, parameters)
}
