package app.lambdas

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.api2.LocalizedString
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.measurement.viewmodel.CountryCodeProvider
import app.navigation2.NavigationCoordinator2
import app.resource.ResolvedStyle
import app.resource.ResourceDescriptor
import com.taldatix.measurementkit.model.common.Configuration
import coordinator.PlaybookState
import dialog.AppConfiguration
import dialog.StyleSheet
import format.CachingSerialFormat
import format.TypeToken
import java.util.Locale
import org.lanvibex.foundation.LanviBexMessage
import util.invokeSafely
import app.resource.observeUntilLoaded
import app.core2.Result

/*
 * The names the profile coordinator and the lambda tables around it use for members that the
 * classes they reach have under other names.
 */

/** The delegate of the profile home screen, which the profile tab's coordinator is. */
typealias ProfileCoordinator = ProfileHomeCallbacks

/** What the profile tab's coordinator hands to the main screen: the main screen's navigation events. */
typealias NavigationState = app.lanralix.ui.NavigationEvent

/** A coordinator that drives the content screens of a tab. */
typealias ContentFragment = NavigationCoordinator2<*>

/** The type of code the verification screen checks, e-mail address or phone number. */
internal fun app.common.VerificationCodeFragment.getVerificationType() = verificationType

/** The e-mail address or phone number the verification screen checks. */
internal fun app.common.VerificationCodeFragment.getIdentifier() = identifier

/**
 * Closes this screen: a dialog is dismissed, any other screen is popped off its controller; a
 * screen its controller cannot pop is left as it is.
 */
internal fun Fragment.finish() {
    if (this is DialogFragment) {
        dismiss()
    } else {
        findNavController().invokeSafely { navigateUp() }
    }
}

/** Follows [direction] from the current destination of [controller]; see [PlaybookState.navigate]. */
internal fun NavigationCoordinator2<*>.navigateWithDirection(controller: NavController, direction: NavDirections) =
    navigate(controller, direction)

/** The kit, to which the coordinator sends its analytics events. */
internal fun PlaybookState<*>.eventSink(): ManagedRuntime<*> = getSyncSession()

/** The app's texts. */
internal fun PlaybookState<*>.stringRepository(): Localizer = getStrings()

/** The text of [key], with [arguments] filled in. */
internal fun Localizer.get(key: LocalizedString, vararg arguments: Any): String = format(key, *arguments)

/** Same as [get]. */
internal fun Localizer.getString(key: LocalizedString, vararg arguments: Any): String = format(key, *arguments)

/** The image of [key] in its normal state. */
internal fun StyleSheet.getImage(key: ResourceDescriptor): ResolvedStyle = image(key)

/** The drawable of the style. */
internal val ResolvedStyle.source get() = drawable

/** The address of the privacy policy. */
internal val Configuration.privacyPolicyUrl: String? get() = privacyUrl

/** The address of the usage consent, among the configuration's other links. */
internal val Configuration.usageConsentUrl: String? get() = otherUrls["usageConsent"]

/** The user's country code, such as "NL"; null while it is not known. */
internal fun CountryCodeProvider.getCountryCode() = countryCode

/** The language the app runs in, such as "nl". */
internal val AppConfiguration.languageCode: String get() = Locale.getDefault().language

/** Encodes [value] as [type] says. */
internal fun <T : Any> CachingSerialFormat.encodeToByteArray(type: TypeToken<T>, value: T): ByteArray = encode(type, value)

/**
 * Sends [message] to the kit; [callback] gets its answer, on success or failure.
 */
internal fun <R> ManagedRuntime<*>.sendMessage(message: LanviBexMessage<out R>, callback: (Result<R>) -> Unit) =
    requestAsync(message, callback)

/** The text of [key] with [arguments] filled in; the same as [Localizer.format]. */
internal fun Localizer.formatArgs(key: LocalizedString, vararg arguments: Any): String = format(key, *arguments)

/** The activity the login screens run in. */
internal fun login.LoginCoordinatorImpl.owner() = hostActivity()

/** Whether the app is the Jagger app; see [ClientKey.isJagger]. */
internal val com.taldatix.measurementkit.model.common.ClientKey.isJagger: Boolean get() = isJagger()

/** Whether the app is the Media Rewards app; see [ClientKey.isMediaRewards]. */
internal val com.taldatix.measurementkit.model.common.ClientKey.isMediaRewards: Boolean get() = isMediaRewards()

/** Sets [value] from any thread; observers get it on the main thread. */
internal fun <T> androidx.lifecycle.MutableLiveData<T>.post(value: T?) = postValue(value)

/** Deletes the account, confirmed with the user's birth date. */
internal fun app.profile.AccountViewModel.deleteAccount(birthDate: org.lanvibex.model.core.LocalDate) =
    deleteAccountState.load(com.taldatix.measurementkit.model.user.UserDeletionRequest(birthDate), false)

/**
 * Starts the account removal: loads the profile, whose birth date then goes to the screen's
 * delegate (see ResultHandler kind 0), which asks the user to confirm it.
 */
internal fun com.taldatix.measurementapp.settings.SettingsAccountFragment.showBirthDatePicker(configuration: Configuration) {
    val profileState = accountViewModel.profileState
    val onProfile = app.callbacks.ResultHandler(0, this)
    profileState.observeUntilLoaded(viewLifecycleOwner) { data, resource -> onProfile(data, resource) }
    profileState.load(Unit, false)
}

/** Asks the user to enter the birth date again, to confirm the account removal. */
internal fun com.taldatix.measurementapp.settings.SettingsAccountFragment.showBirthDateConfirmation(birthDate: org.lanvibex.model.core.LocalDate?) {
    findNavController().invokeSafely { navigate(com.taldatix.measurementapp.R.id.action_to_birth_date_confirmation) }
}

/** The activity the coordinator's errors are shown in. */
internal fun PlaybookState<*>.errorContext(): androidx.fragment.app.FragmentActivity = getActivity()

/** Shows [error] to the user over [activity], as the app's error handler does. */
internal fun app.profile.ProfileViewModel.reportError(error: Throwable, activity: androidx.fragment.app.FragmentActivity) =
    org.koin.core.context.GlobalContext.get()
        .get<dialog.ErrorHandler>(com.taldatix.measurementapp.common.CommonDependency.ERROR_HANDLER)
        .onError(error, activity)
