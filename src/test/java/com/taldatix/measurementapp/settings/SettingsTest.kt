package com.taldatix.measurementapp.settings

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.callbacks.SettingsItem2
import app.ui.binding.CodeVerificationBinding
import backendstub.BackendStub
import backendstub.emailAddresses
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.databinding.FragmentModifyEmailBinding
import com.taldatix.measurementapp.databinding.FragmentProfileBinding
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.profile.ProfileAdapter
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 5: in the account settings the user changes the e-mail address, confirming it with the
// code the backend sends to the new address.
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
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity
        main.bottomNavigationView.selectedItemId = R.id.nav_profile

        // Profile tab → "Account".
        val profile = waitFor("the profile tab") { AppDriver.shown(main, R.id.fragmentContainer) as? ProfileHomeFragment }
        val list = FragmentProfileBinding.bind(profile.requireView()).recyclerView
        val adapter = list.adapter as ProfileAdapter
        val row = waitFor("the account row") { adapter.items.indexOfFirst { it.id == SettingsItem2.ACCOUNT.code }.takeIf { it >= 0 } }
        list.scrollToPosition(row)
        waitFor("the account row's view") { list.findViewHolderForAdapterPosition(row) }.itemView.performClick()

        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        val details = waitFor("the settings") {
            host.childFragmentManager.fragments.filterIsInstance<SettingsDetailsContainerFragment>().firstOrNull()?.takeIf { it.isResumed }
        }
        fun shown(): Fragment? = (details.childFragmentManager.findFragmentById(R.id.fragment_container) as? NavHostFragment)
            ?.childFragmentManager?.primaryNavigationFragment?.takeIf { it.isResumed }

        // The verified address → "change" → the new address.
        val account = waitFor("the account screen") { shown() as? SettingsAccountFragment }
        waitFor("the e-mail row") { account.binding.emailInfoView.takeIf { it.isShown } }
            .findViewById<View>(R.id.confirm_button)!!.performClick()
        val modify = waitFor("the e-mail screen") { shown() as? ModifyEmailFragment }
        val input = FragmentModifyEmailBinding.bind(modify.requireView()).emailInput
        input.emailAddress = "ada.lovelace@example.com"
        input.binding.continueButton.performClick()

        // The code the backend sent to the new address.
        val code = waitFor("the code") { backend.lastVerificationCode("ada.lovelace@example.com") }
        val entry = waitFor("the code screen") { shown() as? SettingsVerificationCodeFragment }
        CodeVerificationBinding.bind(entry.requireView()).codeView.binding.hiddenVerificationCodeField.setText(code)

        waitFor("the new address at the backend") {
            backend.emailAddresses("ada@example.com").takeIf { it.first == "ada.lovelace@example.com" }
        }
        assertEquals(null, backend.emailAddresses("ada@example.com").second)
    }
}
