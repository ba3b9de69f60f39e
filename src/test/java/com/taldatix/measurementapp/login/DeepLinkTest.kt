package com.taldatix.measurementapp.login

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.telephony.TelephonyManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.prompt.OptionsDialogFragment
import app.device.MeasurementKit
import app.measurement.viewmodel.CountryCodeProvider
import backendstub.BackendStub
import backendstub.StubPrizeDraw
import backendstub.StubPrizePool
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.PopupInfoFragment
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.dashboard.DashboardFragment
import com.taldatix.measurementapp.databinding.FragmentEmailLoginBinding
import com.taldatix.measurementapp.databinding.FragmentLoginHomeBinding
import com.taldatix.measurementapp.launch.StartupActivity
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.onboarding.AppOnboardingActivity
import com.taldatix.measurementapp.profile.ProfileWizardFragment
import com.taldatix.measurementapp.settings.legal.UsageConsentFragment
import com.taldatix.measurementapp.settings.referral.FriendReferralFragment
import com.taldatix.measurementapp.shop.ShopFragment
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

// Job 16: deep links. The user asks for a sign-in by e-mail and opens the link of the e-mail the
// backend sends; the app, started with that link, logs the user in. A link opened while logged
// out waits for the login; each kind of link opens its screen.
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
        val launcher = AppDriver.openLink(link)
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

    @Test
    fun aLinkOpenedLoggedOutOpensAfterTheLoginAndEachKindOfLinkOpensItsScreen() {
        backend.start()
        backend.seedPrizeDraws(listOf(StubPrizeDraw("draw-1", System.currentTimeMillis() + 86_400_000L, listOf(StubPrizePool("Bronze", threshold = 100, coins = 100)))))
        AppDriver.prepare(backend)

        // Logged out, a shop link shows the login screen and nothing else; after the login, the shop.
        val login = AppDriver.next(open("shop")) as LoginActivity
        assertTrue(AppDriver.shown(login, R.id.fragment_container) is LoginHomeFragment)
        assertNull(shadowOf(login).nextStartedActivity)
        AppDriver.enterEmailAndCode(login, backend, "ada@example.com")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity
        waitFor("the shop") { AppDriver.shown(main, R.id.fragmentContainer) as? ShopFragment }

        for ((link, screen) in listOf(
            "survey/complete?status=Complete&feedbackRequired=false&categoryFinalized=true&identifier=survey-1" to DashboardFragment::class,
            "settings?page=Terms" to WebViewFragment::class,
            "settings?page=UsageConsent" to UsageConsentFragment::class,
            "settings?page=InviteFriend" to FriendReferralFragment::class,
            "settings?page=Faq" to WebViewFragment::class,
            "measurement/status" to LanraLixFragment::class,
            "prize-draw/draw-1" to ZenreRixWinnersFragment::class,
            "survey/opportunity/survey-1?loi=10" to PopupInfoFragment::class,
            "alert?title=Hello&body=Welcome" to OptionsDialogFragment::class,
        )) {
            val shown = AppDriver.next(open(link)) as MainActivity
            waitFor(link) { resumed(shown.supportFragmentManager).firstOrNull { screen.isInstance(it) } }
        }
        // A qualifications link opens the profile section once the user agrees to the disclaimer.
        val profile = AppDriver.next(open("qualifications/basic?enabledSteps=gender")) as MainActivity
        val disclaimer = waitFor("the disclaimer") { resumed(profile.supportFragmentManager).firstNotNullOfOrNull { it as? PopupInfoFragment } }
        disclaimer.binding.primaryButton.performClick()
        waitFor("the profile section") { resumed(profile.supportFragmentManager).firstOrNull { it is ProfileWizardFragment } }
        // Contact writes to support in the e-mail app; the tour opens the onboarding.
        AppDriver.next(open("settings?page=Contact"))
        assertEquals(Intent.ACTION_SENDTO, waitFor("the e-mail app") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.action)
        assertEquals(AppOnboardingActivity::class.java, AppDriver.next(AppDriver.next(open("tour"))).javaClass)
    }

    /** Opens https://jaggerapp.com/app/[link] as the system does: the activity whose filter takes it. */
    private fun open(link: String): Activity = AppDriver.openLink("https://jaggerapp.com/app/$link")

    private fun resumed(manager: FragmentManager): List<Fragment> =
        manager.fragments.filter { it.isResumed }.flatMap { listOf(it) + resumed(it.childFragmentManager) }
}
