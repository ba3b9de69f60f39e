package com.taldatix.measurementapp.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.callbacks.SettingsItem2
import app.configuration.PersistentStorageMessage
import authentication.PingMessage
import backendstub.BackendStub
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.databinding.FragmentLoginHomeBinding
import com.taldatix.measurementapp.launch.StartupActivity
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementkit.module.provider.EncryptedPropertyStore
import format.TypeToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.lanvibex.foundation.platform.AndroidPlatformContext
import org.robolectric.Shadows.shadowOf
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 1: logging in by e-mail with the code the backend sends, over signed requests, and logging out;
// the login home's terms page opens over it and closes again.
@RunWith(AppTestRunner::class)
class LoginTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun logsInByEmailWithTheCodeTheBackendSendsAndOutAgain() {
        backend.start()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")

        val next = waitFor("the route on") { shadowOf(login).nextStartedActivity }
        assertEquals("com.taldatix.measurementapp.launch.StartupActivity", next.component?.className)

        // A signed request after the backend let the access token lapse refreshes the token once.
        val storage = AppDriver.kit.sendBlocking(PersistentStorageMessage())
        val first = storage.lastAccessTokenResponse!!.accessToken
        backend.expireAccessTokens("ada@example.com")
        AppDriver.kit.sendBlocking(PingMessage)
        assertNotEquals(first, storage.lastAccessTokenResponse!!.accessToken)
        // A stored value that the store opened after a restart is told to clear, unread, is gone.
        fun reopened() = EncryptedPropertyStore().apply { addListener(AndroidPlatformContext.instance!!) }
        reopened().putRaw("signInHint", TypeToken<String>(), "ada")
        reopened().putRaw("signInHint", TypeToken<String>(), null)
        assertNull(reopened().getRaw("signInHint", TypeToken<String>()))

        // Profile tab → "Log out": the app restarts through its launcher on the login screen, told
        // when the user logged out; there a new login works.
        val main = AppDriver.next(AppDriver.start(next)) as MainActivity
        AppDriver.tapProfileRow(main) { it.id == SettingsItem2.LOGOUT.code }
        val launcher = AppDriver.start(waitFor("the restart") { shadowOf(main).nextStartedActivity })
        assertEquals(StartupActivity::class.java, launcher.javaClass)
        val loggedOut = AppDriver.next(launcher) as LoginActivity
        assertTrue(loggedOut.intent.hasExtra(StartupActivity.LOGOUT_TIME))
        val home = AppDriver.shown(loggedOut, R.id.fragment_container) as LoginHomeFragment
        // The disclaimer's first link shows the terms over the login home, and Back closes them.
        val disclaimer = FragmentLoginHomeBinding.bind(home.requireView()).termsAndConditions
        (disclaimer.text as Spanned).getSpans(0, disclaimer.text.length, ClickableSpan::class.java).first().onClick(disclaimer)
        val terms = waitFor("the terms") { AppDriver.shownDialog<WebViewFragment>(loggedOut, R.id.fragment_container) }
        assertEquals("Terms and conditions", terms.binding.title.text.toString())
        terms.requireDialog().onBackPressed()
        waitFor("the terms closed") { home.takeIf { it.isResumed && !terms.isAdded } }
        // The phone login names the SIM card's country.
        FragmentLoginHomeBinding.bind(home.requireView()).phoneNumberLoginButton.performClick()
        val phone = waitFor("the phone login") { AppDriver.shown(loggedOut, R.id.fragment_container) as? PhoneNumberLoginFragment }
        waitFor("the country's name") { AppDriver.texts(phone.requireView()).takeIf { "Netherlands" in it } }
        // Its disclaimer's first link shows the terms too.
        val phoneDisclaimer = phone.requireView().findViewById<TextView>(R.id.terms_and_conditions)!!
        (phoneDisclaimer.text as Spanned).getSpans(0, phoneDisclaimer.text.length, ClickableSpan::class.java).first().onClick(phoneDisclaimer)
        val phoneTerms = waitFor("the terms from the phone login") { AppDriver.shownDialog<WebViewFragment>(loggedOut, R.id.fragment_container) }
        assertEquals("Terms and conditions", phoneTerms.binding.title.text.toString())
        phoneTerms.requireDialog().onBackPressed()
        waitFor("those terms closed") { phone.takeIf { it.isResumed && !phoneTerms.isAdded } }
        loggedOut.onBackPressedDispatcher.onBackPressed()
        waitFor("the login home again") { AppDriver.shown(loggedOut, R.id.fragment_container) as? LoginHomeFragment }
        AppDriver.enterEmailAndCode(loggedOut, backend, "ada@example.com")
        assertEquals(MainActivity::class.java, AppDriver.next(AppDriver.next(loggedOut)).javaClass)
    }
}
