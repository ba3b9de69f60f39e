package app.devmenu

import android.graphics.Rect
import android.os.Looper
import android.telephony.TelephonyManager
import android.widget.TextView
import android.widget.ScrollView
import app.prompt.BaseFragment
import app.ui.binding.CodeVerificationBinding
import app.measurement.viewmodel.CountryCodeProvider
import backendstub.BackendStub
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.databinding.FragmentEmailLoginBinding
import com.taldatix.measurementapp.databinding.FragmentLoginHomeBinding
import com.taldatix.measurementapp.launch.StartupActivity
import com.taldatix.measurementapp.login.EmailAddressLoginFragment
import com.taldatix.measurementapp.login.LoginActivity
import com.taldatix.measurementapp.login.LoginHomeFragment
import com.taldatix.measurementapp.login.PhoneNumberLoginFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 19: in the debug build, the developer menu (a long press on the login home's logo), a labelled
// form that scrolls to its buttons, refuses an empty server address and switches the server and the
// country; after the restart it applies, the phone login names the country and the app's requests
// go to the new server.
@RunWith(AppTestRunner::class)
class DevMenuTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun switchesTheServerTheAppTalksTo() {
        backend.start()
        val phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)
        shadowOf(phone).setSimCountryIso("nl")
        AppDriver.skipOnboarding()
        AppDriver.runStartupProvider()
        val login = AppDriver.next(AppDriver.launch()) as LoginActivity

        val home = AppDriver.shown(login, R.id.fragment_container) as LoginHomeFragment
        // An empty server address shows the error and leaves the settings as they were.
        val refused = openMenu(login, home, null)
        refused.binding.serverUrlText.setText("")
        refused.binding.countryCodeText.setText("US")
        refused.binding.applyButton.performClick()
        waitFor("the error") { login.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        assertEquals(null, shadowOf(login).nextStartedActivity)
        Thread.sleep(300) // a tap within 300 ms of the last one is dropped as a double tap
        val menu = openMenu(login, home, refused)
        // Each field is labelled, and the form scrolls down to its buttons.
        val fields = listOf(menu.binding.serverUrlInputLayout, menu.binding.countryCodeInputLayout, menu.binding.daysInstalledInputLayout)
        assertEquals(listOf("Server URL", "Country code", "Days since install"), fields.map { it.hint.toString() })
        val form = menu.binding.card.parent as ScrollView
        waitFor("the form laid out") { form.takeIf { it.isLaidOut } }.scrollTo(0, form.getChildAt(0).height)
        shadowOf(Looper.getMainLooper()).idle()
        val apply = Rect()
        assertTrue(menu.binding.applyButton.getGlobalVisibleRect(apply) && apply.height() == menu.binding.applyButton.height)
        menu.binding.serverUrlText.setText(backend.baseUrl)
        menu.binding.countryCodeText.setText("US")
        menu.binding.resetStateSwitch.isChecked = false // keep the stored state (the tour seen)
        menu.binding.applyButton.performClick()

        val restart = AppDriver.next(login)
        assertTrue(restart is StartupActivity)
        val again = AppDriver.next(restart) as LoginActivity
        waitFor("the country") { GlobalContext.get().get<CountryCodeProvider>(CommonDependency.COUNTRY_LOCALIZER).countryCode.value }
        val home2 = waitFor("the login home") { AppDriver.shown(again, R.id.fragment_container) as? LoginHomeFragment }
        // The phone login names the country the menu stored.
        FragmentLoginHomeBinding.bind(home2.requireView()).phoneNumberLoginButton.performClick()
        val phoneLogin = waitFor("the phone login") { AppDriver.shown(again, R.id.fragment_container) as? PhoneNumberLoginFragment }
        waitFor("the country's name") { AppDriver.texts(phoneLogin.requireView()).takeIf { "United States" in it } }
        again.onBackPressedDispatcher.onBackPressed()
        waitFor("the login home again") { AppDriver.shown(again, R.id.fragment_container) as? LoginHomeFragment }
        Thread.sleep(300) // a tap within 300 ms of the last one is dropped as a double tap
        FragmentLoginHomeBinding.bind(home2.requireView()).emailLoginButton.performClick()
        val email = waitFor("the e-mail screen") { AppDriver.shown(again, R.id.fragment_container) as? EmailAddressLoginFragment }
        val input = FragmentEmailLoginBinding.bind(email.requireView()).emailAddressInputView
        input.emailAddress = "ada@example.com"
        input.binding.continueButton.performClick()

        waitFor("the code from the new server") { backend.lastVerificationCode("ada@example.com") }
        val entry = waitFor("the code screen") { AppDriver.shown(again, R.id.fragment_container) as? BaseFragment }
        AppDriver.checkResendShown(CodeVerificationBinding.bind(entry.requireView()).codeView.binding)
    }

    /** A long press on [home]'s logo opens the developer menu: a new one, not [previous]. */
    private fun openMenu(login: LoginActivity, home: LoginHomeFragment, previous: DevMenuFragment?): DevMenuFragment {
        assertTrue(FragmentLoginHomeBinding.bind(home.requireView()).logo.performLongClick())
        val menu = waitFor("the developer menu") { (login.supportFragmentManager.findFragmentByTag("dev_menu") as? DevMenuFragment)?.takeIf { it !== previous } }
        waitFor("the menu's view") { menu.view }
        return menu
    }
}
