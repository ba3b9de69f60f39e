package com.taldatix.measurementapp.login

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.telephony.TelephonyManager
import app.device.MeasurementKit
import app.measurement.viewmodel.CountryCodeProvider
import backendstub.BackendStub
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.databinding.FragmentEmailLoginBinding
import com.taldatix.measurementapp.databinding.FragmentLoginHomeBinding
import com.taldatix.measurementapp.launch.StartupActivity
import com.taldatix.measurementapp.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 16: a deep link. The user asks for a sign-in by e-mail and opens the link of the e-mail the
// backend sends; the app, started with that link, logs the user in.
@RunWith(AppTestRunner::class)
class DeepLinkTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun theLinkOfTheSignInMailLogsTheUserIn() {
        backend.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("nl")
        AppDriver.useBackend(backend)
        waitFor("the country") { GlobalContext.get().get<CountryCodeProvider>(CommonDependency.COUNTRY_LOCALIZER).countryCode.value }
        AppDriver.skipOnboarding()
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(AppDriver.launch()).nextStartedActivity).setup()
        val login = loginScreen.get()
        val home = AppDriver.shown(login, R.id.fragment_container) as LoginHomeFragment
        FragmentLoginHomeBinding.bind(home.requireView()).emailLoginButton.performClick()
        val email = waitFor("the e-mail screen") { AppDriver.shown(login, R.id.fragment_container) as? EmailAddressLoginFragment }
        val input = FragmentEmailLoginBinding.bind(email.requireView()).emailAddressInputView
        input.emailAddress = "ada@example.com"
        input.binding.continueButton.performClick()
        val link = waitFor("the sign-in mail") { backend.lastVerificationLink("ada@example.com") }

        // The link opens the app as the system opens it: the activity whose filter takes it, the
        // launcher, which hands the link on to the login screen.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        val launcher = AppDriver.start(view.setClassName(target.packageName, target.name))
        assertTrue(launcher is StartupActivity)
        val forwarded = shadowOf(launcher).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, forwarded.component?.className)
        assertEquals(link, forwarded.dataString)
        // The login screen is single-top and cleared to, so the system hands the link to the one
        // that is waiting for the code (Robolectric doesn't route intents to running activities).
        val info = app.packageManager.getActivityInfo(ComponentName(app, LoginActivity::class.java), 0)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode)
        loginScreen.newIntent(forwarded)

        waitFor("the login") { AppDriver.kit.state.takeIf { it != MeasurementKit.LoggedOut } }
        val main = AppDriver.next(AppDriver.next(login))
        assertEquals(MainActivity::class.java, main.javaClass)
    }
}
