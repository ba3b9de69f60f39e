package com.taldatix.measurementapp.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.callbacks.SettingsItem2
import app.prompt.PromptBottomSheetFragment
import app.ui.binding.CodeVerificationBinding
import backendstub.BackendStub
import backendstub.acceptedTerms
import backendstub.emailAddresses
import backendstub.hasAccount
import backendstub.phoneNumbers
import backendstub.seedAnswer
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.login.LoginActivity
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.databinding.FragmentModifyEmailBinding
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.settings.legal.SettingsLegalFragment
import com.taldatix.measurementapp.settings.legal.UsageConsentFragment
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 5: the settings from the profile tab. The account screen changes the e-mail address and the
// phone number with the code the backend sends, and deletes the account after a birth-date check;
// the other rows open contact, the social channels and the legal pages, whose usage consent goes
// to the backend.
@RunWith(AppTestRunner::class)
class SettingsTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun changesTheEmailAddressWithTheCodeSentToIt() {
        backend.start()
        val main = logIn()
        val details = openRow(main, SettingsItem2.ACCOUNT)

        // The verified address → "change" → the new address.
        val account = waitFor("the account screen") { shown(details) as? SettingsAccountFragment }
        assertEquals("Account", details.binding.toolBar.title)
        waitFor("the e-mail row") { account.binding.emailInfoView.takeIf { it.isShown } }
            .findViewById<View>(R.id.confirm_button)!!.performClick()
        val modify = waitFor("the e-mail screen") { shown(details) as? ModifyEmailFragment }
        val input = FragmentModifyEmailBinding.bind(modify.requireView()).emailInput
        input.emailAddress = "ada.lovelace@example.com"
        input.binding.continueButton.performClick()

        // The code screen names the address; a wrong code is refused and may be tried again; the
        // link of the mail the backend sent to the new address verifies it.
        val entry = waitFor("the code screen") { shown(details) as? SettingsVerificationCodeFragment }
        val codeView = CodeVerificationBinding.bind(entry.requireView()).codeView.binding
        assertTrue(codeView.footerText.text.toString(), "ada.lovelace@example.com" in codeView.footerText.text)
        AppDriver.enterWrongCode(backend, codeView, "ada.lovelace@example.com")
        waitFor("the refusal") { codeView.zipText.takeIf { it.isShown } }
        assertEquals(entry, shown(details))
        AppDriver.next(AppDriver.openLink(backend.lastVerificationLink("ada.lovelace@example.com")!!))

        waitFor("the new address at the backend") {
            backend.emailAddresses("ada@example.com").takeIf { it.first == "ada.lovelace@example.com" }
        }
        assertEquals(null, backend.emailAddresses("ada@example.com").second)
    }

    @Test
    fun addsAPhoneNumberWithTheTextedCode() {
        backend.start()
        val main = logIn()
        val details = openRow(main, SettingsItem2.ACCOUNT)

        // "Add" → a Dutch mobile number (the country comes from the SIM card).
        val account = waitFor("the account screen") { shown(details) as? SettingsAccountFragment }
        waitFor("the phone row") { account.binding.phoneInfoView.takeIf { it.isShown } }
            .findViewById<View>(R.id.confirm_button)!!.performClick()
        val modify = waitFor("the phone number screen") { shown(details) as? ModifyPhoneNumberFragment }
        modify.requireView().findViewById<EditText>(R.id.phone_number_text)!!.setText("612345678")
        modify.requireView().findViewById<View>(R.id.button)!!.performClick()

        // A wrong code is refused; the texted one verifies the number.
        val code = waitFor("the texted code") { backend.lastVerificationCode("+31612345678") }
        val entry = waitFor("the code screen") { shown(details) as? SettingsVerificationCodeFragment }
        val codeView = CodeVerificationBinding.bind(entry.requireView()).codeView.binding
        AppDriver.checkResendShown(codeView)
        val field = codeView.hiddenVerificationCodeField
        AppDriver.enterWrongCode(backend, codeView, "+31612345678")
        waitFor("the refusal") { codeView.zipText.takeIf { it.isShown } }
        assertEquals(null to "+31612345678", backend.phoneNumbers("ada@example.com"))
        field.setText(code)
        waitFor("the new number at the backend") { backend.phoneNumbers("ada@example.com").takeIf { it == "+31612345678" to null } }
        val back = waitFor("the account screen again") { shown(details) as? SettingsAccountFragment }
        waitFor("the number shown as verified") {
            back.binding.phoneInfoView.takeIf { AppDriver.texts(it).containsAll(listOf("+31\u00A06\u00A012345678", "Verified")) }
        }
    }

    @Test
    fun deletesTheAccountAfterCheckingTheBirthDate() {
        backend.start()
        AppDriver.runStartupProvider()
        // A phone with a fingerprint set up.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(android.hardware.biometrics.BiometricManager::class.java))
            .setCanAuthenticate(true)
        val main = logIn()
        backend.seedAnswer("ada@example.com", "birth-date", LocalDate.of(1990, 5, 17).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
        val details = openRow(main, SettingsItem2.ACCOUNT)
        val account = waitFor("the account screen") { shown(details) as? SettingsAccountFragment }

        // "Delete account" → the fingerprint → the birth date again; without the fingerprint there
        // is no birth-date check, and a wrong birth date is refused.
        fun birthDateCheck() = (details.childFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<BirthDateConfirmationFragment>().firstOrNull { it.isResumed }
        fun deleteWithFingerprint(recognised: Boolean) {
            waitFor("the delete button") { account.binding.deleteAccountButton.takeIf { it.isShown } }.performClick()
            waitFor("the fingerprint prompt") { ShadowBiometricPrompt.getCurrentPrompt() }
            if (recognised) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() else ShadowBiometricPrompt.cancelCurrentSession()
        }
        fun confirmBirthDate(year: Int, month: Int, day: Int) {
            deleteWithFingerprint(true)
            val confirmation = waitFor("the birth date check") { birthDateCheck() }
            confirmation.binding.datePicker.updateDate(year, month - 1, day)
            confirmation.binding.confirmButton.performClick()
        }
        deleteWithFingerprint(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(birthDateCheck())
        confirmBirthDate(1990, 5, 18)
        waitFor("the refusal") { snackbar(main)?.takeIf { it.contains("birth date") } }
        assertTrue(backend.hasAccount("ada@example.com"))

        // The right one → "Delete" in the confirmation sheet: the account is gone at the backend
        // and the app is back on the login screen.
        confirmBirthDate(1990, 5, 17)
        val sheet = waitFor("the confirmation sheet") {
            main.supportFragmentManager.fragments.filterIsInstance<PromptBottomSheetFragment<*>>().firstOrNull { it.isResumed }
        }
        sheet.requireView().allViews.first { it is TextView && it.text.toString() == "Delete" }.performClick()
        waitFor("the deletion at the backend") { backend.hasAccount("ada@example.com").takeIf { !it } }
        val launcher = AppDriver.start(waitFor("the restart") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shadowOf(main).nextStartedActivity
        })
        assertTrue(AppDriver.next(launcher) is LoginActivity)
    }

    @Test
    fun profileRowsOpenContactSocialChannelsAndTheLegalPages() {
        backend.start()
        val main = logIn()

        // Contact: a message to support in the e-mail app.
        tapRow(main, SettingsItem2.CONTACT_US)
        val mail = waitFor("the e-mail app") { shadowOf(main).nextStartedActivity }
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("support@jaggerapp.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        // Social channels: a channel's page in the browser.
        val social = openRow(main, SettingsItem2.SOCIAL_CHANNELS)
        val channels = waitFor("the channels") { shown(social)?.view?.allViews?.firstOrNull { it is TextView && it.text == "Instagram" } }
        tap(channels.parent as View)
        assertEquals("https://www.instagram.com/example_app_one/", waitFor("the browser") { shadowOf(main).nextStartedActivity }.dataString)
        social.binding.toolBar.allViews.first { it is ImageButton }.performClick()

        // Legal → terms: the backend's terms page, over the legal pages.
        openRow(main, SettingsItem2.LEGAL)
        fun legalPages() = waitFor("the legal pages") { shown(containers(main).last()) as? SettingsLegalFragment }.requireView() as ViewGroup
        tap(legalPages().getChildAt(0))
        val web = waitFor("the terms") { AppDriver.shownDialog<WebViewFragment>(main, R.id.fragmentContainer) }
        assertEquals("${backend.baseUrl}/web/pages/terms?lang=en", shadowOf(web.binding.webView).lastLoadedUrl)
        tap(web.binding.exitButton)

        // Legal → usage consent: allowing analytics storage reaches the backend.
        tap(legalPages().getChildAt(2))
        val consent = waitFor("the usage consent") { shown(containers(main).last()) as? UsageConsentFragment }
        consent.binding.analyticsStorage.switchView.performClick()
        waitFor("the consent at the backend") {
            backend.acceptedTerms("ada@example.com")?.get("categories")?.toString()?.takeIf { it == "[\"AnalyticsStorage\"]" }
        }
    }

    private fun logIn(): MainActivity =
        AppDriver.next(AppDriver.next(AppDriver.logInByEmail(backend, "ada@example.com"))) as MainActivity

    /** Profile tab → the row of [item]. */
    private fun tapRow(main: MainActivity, item: SettingsItem2) = AppDriver.tapProfileRow(main) { it.id == item.code }

    /** Profile tab → the row of [item]: the settings it opens. */
    private fun openRow(main: MainActivity, item: SettingsItem2): SettingsDetailsContainerFragment {
        val before = containers(main)
        tapRow(main, item)
        return waitFor("the settings") { containers(main).lastOrNull()?.takeIf { it !in before } }
    }

    private fun containers(main: MainActivity): List<SettingsDetailsContainerFragment> =
        (main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<SettingsDetailsContainerFragment>().filter { it.isResumed }

    /** The screen shown in the settings [details]. */
    private fun shown(details: SettingsDetailsContainerFragment): Fragment? =
        (details.childFragmentManager.findFragmentById(R.id.fragment_container) as? NavHostFragment)
            ?.childFragmentManager?.primaryNavigationFragment?.takeIf { it.isResumed }

    /** The message shown at the bottom of the main screen, once its turn came. */
    private fun snackbar(main: MainActivity): String? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return main.window.decorView.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    }

    /** Taps [view] as a user does, not within the app's 300 ms guard against double taps. */
    private fun tap(view: View) {
        Thread.sleep(300)
        view.performClick()
    }
}
