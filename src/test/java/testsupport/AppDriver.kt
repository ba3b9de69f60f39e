package testsupport

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.allViews
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import android.telephony.TelephonyManager
import app.callbacks4.ManagedRuntime
import app.measurement.viewmodel.CountryCodeProvider
import app.prompt.BaseFragment
import app.prompt.OptionsDialogFragment
import app.ui.binding.CodeVerificationBinding
import app.ui.binding.FormBinding
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.databinding.FragmentEmailLoginBinding
import com.taldatix.measurementapp.databinding.FragmentLoginHomeBinding
import com.taldatix.measurementapp.databinding.FragmentProfileBinding
import com.taldatix.measurementapp.login.EmailAddressLoginFragment
import com.taldatix.measurementapp.login.LoginActivity
import com.taldatix.measurementapp.login.LoginHomeFragment
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.profile.ProfileAdapter
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import app.telemetry.ResetStateMessage
import backendstub.BackendStub
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonButton
import dialog.AppConfiguration
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone

/** Drives the started app as a user and the developer menu would: its kit, its launcher, its screens. */
object AppDriver {

    val kit: ManagedRuntime<MeasurementKit>
        get() = GlobalContext.get().get(CommonDependency.MEASUREMENT_KIT)

    /** Points the app at [backend] as the developer menu's server switch does: settings, then a kit reset. */
    fun useBackend(backend: BackendStub) {
        val configuration = GlobalContext.get().get<AppConfiguration>(CommonDependency.APP_CONFIGURATION)
        configuration.setConfiguration(backend.appConfiguration())
        kit.sendBlocking(ResetStateMessage(configuration.configuration))
    }

    /** The state after the onboarding tour has been seen. */
    fun skipOnboarding() {
        kit.sendBlocking(PersistentStorageMessage()).shouldShowOnboarding = false
    }

    /**
     * Runs the manifest's androidx.startup provider, as Android does when it starts the process and
     * Robolectric doesn't: ProcessLifecycleOwner then tells the kit when the app is in front.
     */
    fun runStartupProvider() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    /** Creates and starts the last [service] the app asked Android to start, as Android does and Robolectric doesn't. */
    fun runStartedService(service: Class<out Service>) {
        val app = RuntimeEnvironment.getApplication()
        val intent = waitFor("${service.simpleName} to be started") {
            shadowOf(app).allStartedServices.lastOrNull { it.component?.className == service.name }
        }
        Robolectric.buildService(service, intent).create().startCommand(0, 1)
    }

    /** Starts the manifest's launcher as the home screen does. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** The activities [start] started, until a start that clears the task ends them. */
    private val task = mutableListOf<ActivityController<out Activity>>()

    /** Starts the activity [intent] names; FLAG_ACTIVITY_CLEAR_TASK first ends the others, as the system does. */
    fun start(intent: Intent): Activity {
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            task.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
            task.clear()
        }
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        return controller.setup().also { task += controller }.get()
    }

    /** Opens [link] as the system does: the activity whose filter takes it. */
    fun openLink(link: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        return start(view.setClassName(target.packageName, target.name))
    }

    /**
     * Hands [intent] to the running activity it names, as Android does for a single-top activity
     * that the intent's FLAG_ACTIVITY_CLEAR_TOP brings to the top (Robolectric doesn't route it).
     */
    fun deliver(intent: Intent): Activity {
        val info = RuntimeEnvironment.getApplication().packageManager.getActivityInfo(intent.component!!, 0)
        check(info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        return task.last { it.get().javaClass.name == intent.component!!.className && !it.get().isDestroyed }.newIntent(intent).get()
    }

    /** Starts the activity that [from] starts next. */
    fun next(from: Activity): Activity = start(waitFor("the activity after ${from.javaClass.simpleName}") { shadowOf(from).nextStartedActivity })

    /** The screen shown in [activity]'s navigation host [containerId]. */
    fun shown(activity: FragmentActivity, containerId: Int): Fragment? =
        (activity.supportFragmentManager.findFragmentById(containerId) as? NavHostFragment)
            ?.childFragmentManager?.primaryNavigationFragment

    /** The resumed dialog destination of type [F] in [activity]'s navigation host [containerId]. */
    inline fun <reified F : Fragment> shownDialog(activity: FragmentActivity, containerId: Int): F? =
        (activity.supportFragmentManager.findFragmentById(containerId) as? NavHostFragment)
            ?.childFragmentManager?.fragments?.filterIsInstance<F>()?.firstOrNull { it.isResumed }

    /**
     * Logs [address] in as a user does on a phone with a Dutch SIM card: the launcher, the e-mail
     * screen, and the code [backend] sent. Returns the login screen, which has routed on.
     */
    fun logInByEmail(backend: BackendStub, address: String): LoginActivity {
        prepare(backend)
        val login = next(launch()) as LoginActivity
        enterEmailAndCode(login, backend, address)
        return login
    }

    /** The app on a phone with a Dutch SIM card, pointed at [backend], its onboarding seen. */
    fun prepare(backend: BackendStub) {
        val phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)
        shadowOf(phone).setSimCountryIso("nl")
        useBackend(backend)
        waitFor("the country") { GlobalContext.get().get<CountryCodeProvider>(CommonDependency.COUNTRY_LOCALIZER).countryCode.value }
        skipOnboarding()
    }

    /** Logs [address] in on the login screen [login] shows, with the code [backend] sent. */
    fun enterEmailAndCode(login: LoginActivity, backend: BackendStub, address: String) {
        val home = shown(login, R.id.fragment_container) as LoginHomeFragment
        FragmentLoginHomeBinding.bind(home.requireView()).emailLoginButton.performClick()
        val email = waitFor("the e-mail screen") { shown(login, R.id.fragment_container) as? EmailAddressLoginFragment }
        val input = FragmentEmailLoginBinding.bind(email.requireView()).emailAddressInputView
        input.emailAddress = address
        val earlier = backend.lastVerificationCode(address)
        input.binding.continueButton.performClick()

        val code = waitFor("the code") { backend.lastVerificationCode(address)?.takeIf { it != earlier } }
        val entry = waitFor("the code screen") { shown(login, R.id.fragment_container) as? BaseFragment }
        CodeVerificationBinding.bind(entry.requireView()).codeView.binding.hiddenVerificationCodeField.setText(code)
        waitFor("the login") { kit.state.takeIf { it != MeasurementKit.LoggedOut } }
    }

    /** Enters on the code screen [codeView] a code other than the one the backend sent to [address]. */
    fun enterWrongCode(backend: BackendStub, codeView: FormBinding, address: String) {
        val code = waitFor("the sent code") { backend.lastVerificationCode(address) }
        codeView.hiddenVerificationCodeField.setText(if (code == "111111") "222222" else "111111")
    }

    /** The code screen [codeView] shows its footer and, under it, its resend text whole, on one line. */
    fun checkResendShown(codeView: FormBinding) {
        val resend = waitFor("the resend text") { codeView.resendCode.takeIf { it.isLaidOut && it.text.isNotEmpty() } }
        check(resend.width > 0 && resend.lineCount == 1 && codeView.footerText.bottom <= resend.top) { "Resend text: ${resend.width} px, ${resend.lineCount} lines" }
    }

    /**
     * Profile tab → the first row [which] picks, tapped. The rows move as the profile, the tasks
     * and the balance arrive, so the row is looked up again each time its view is looked for.
     */
    fun tapProfileRow(main: MainActivity, which: (ProfileAdapter.Item) -> Boolean) {
        main.bottomNavigationView.selectedItemId = R.id.nav_profile
        val profile = waitFor("the profile tab") { shown(main, R.id.fragmentContainer) as? ProfileHomeFragment }
        val list = FragmentProfileBinding.bind(profile.requireView()).recyclerView
        val adapter = list.adapter as ProfileAdapter
        waitFor("the profile row's view") {
            adapter.items.indexOfFirst(which).takeIf { it >= 0 }?.let { row ->
                list.scrollToPosition(row)
                list.findViewHolderForAdapterPosition(row)
            }
        }.itemView.performClick()
    }

    /**
     * Answers the app's request for [permission] as a user does: agrees to the app's explanation
     * shown now, then allows or denies the system's request, whose dialog pauses the app while it
     * shows, as on a phone.
     */
    fun answerPermissionRequest(main: MainActivity, permission: String, allow: Boolean) {
        tapExplanation(main, permission, "I agree")
        val request = waitFor("the system's request for $permission") {
            shadowOf(main).lastRequestedPermission?.takeIf { permission in it.requestedPermissions }
        }
        // The system's dialog covers the app: the process counts as paused after 700 ms.
        val covered = task.filter { (it.get() as ComponentActivity).lifecycle.currentState == Lifecycle.State.RESUMED }
        covered.forEach { it.pause() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the user reads the system's dialog
        if (allow) shadowOf(main.application).grantPermissions(*request.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Answered as the system does, which also lets the activity ask again.
        val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result })
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer)
        covered.forEach { it.resume() }
    }

    /** The app's dialog, such as an explanation or an alert, that [activity] shows now. */
    fun shownPrompt(activity: FragmentActivity): OptionsDialogFragment<*>? =
        activity.supportFragmentManager.fragments.filterIsInstance<OptionsDialogFragment<*>>().firstOrNull { it.isResumed }

    /** Taps the button labelled [label] on the app's explanation for [permission] shown now. */
    fun tapExplanation(main: MainActivity, permission: String, label: String) {
        val explanation = waitFor("the explanation for $permission") { shownPrompt(main) }
        Thread.sleep(300) // a tap within 300 ms of the last one is dropped as a double tap
        explanation.requireView().allViews.filterIsInstance<CommonButton>().single { it.text == label }.performClick()
    }

    /**
     * The user leaves the app for the home screen and opens it again at [activity]: the resumed
     * activities stop, and those that have finished end, as the system ends them.
     */
    fun reopen(activity: Activity) {
        for (controller in task.filter { (it.get() as ComponentActivity).lifecycle.currentState == Lifecycle.State.RESUMED }) {
            controller.pause().stop()
            if (controller.get().isFinishing) controller.destroy()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the process counts as left after 700 ms
        task.single { it.get() === activity }.restart().resume()
    }

    /** The phone's clock shows midday: measuring pauses at night (before 06:00). */
    fun atMidday() {
        val utcHour = LocalTime.now(ZoneOffset.UTC).hour
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((12 - utcHour + 12) % 24 - 12)))
    }

    /** The texts shown by [view] and the views inside it. */
    fun texts(view: View): List<String> = view.allViews.filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /** Runs the main looper until [value] gives a result; the kit and the backend work on their own threads. */
    fun <T : Any> waitFor(what: String, timeoutMillis: Long = 20_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
