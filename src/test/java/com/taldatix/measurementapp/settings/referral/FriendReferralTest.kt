package com.taldatix.measurementapp.settings.referral

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks.SettingsItem2
import app.referral.FriendReferralTermsPopupDialogFragment
import backendstub.BackendStub
import backendstub.seedReferral
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.databinding.FragmentFriendReferralBinding
import app.ui.binding.FragmentFriendReferralDetailsBinding
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.settings.SettingsDetailsContainerFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 12: "Invite a friend" shares an invite link made from the configured link template (after
// the referral terms), and shows the friends the user referred, as the backend knows them, again
// when the list is pulled down.
@RunWith(AppTestRunner::class)
class FriendReferralTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun sharesAnInviteLinkAndListsTheReferredFriends() {
        backend.start()
        backend.setConfiguration("friendReferralTemplateID", "Ab1c")
        backend.setConfiguration("friendReferralChannel", "app_invite")
        backend.setConfiguration("friendReferralCampaign", "friends")
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        backend.seedReferral("ada@example.com", "charles@example.com")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity

        // Profile tab → "Invite a friend" → "Your referrals".
        AppDriver.tapProfileRow(main) { it.id == SettingsItem2.INVITE_FRIEND.code }

        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        val details = waitFor("the settings") {
            host.childFragmentManager.fragments.filterIsInstance<SettingsDetailsContainerFragment>().firstOrNull()?.takeIf { it.isResumed }
        }
        fun shown(): Fragment? = (details.childFragmentManager.findFragmentById(R.id.fragment_container) as? NavHostFragment)
            ?.childFragmentManager?.primaryNavigationFragment?.takeIf { it.isResumed }

        val invite = waitFor("the invite screen") { shown() as? FriendReferralFragment }
        // Under "Your friend gets": the referee reward of the configuration.
        waitFor("the friend's reward") { AppDriver.texts(invite.requireView()).firstOrNull { it.startsWith("Your friend gets 250 ") } }
        FragmentFriendReferralBinding.bind(invite.requireView()).primaryButton.performClick()
        val terms = waitFor("the referral terms") {
            main.supportFragmentManager.fragments.filterIsInstance<FriendReferralTermsPopupDialogFragment>().firstOrNull()?.takeIf { it.isResumed }
        }
        // The terms name what the friend gets for joining.
        val message = terms.requireDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, "Your friend gets 250 " in message)
        (terms.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val share = waitFor("the share sheet", 30_000) { shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        val text = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, "/Ab1c?" in text && "af_channel=app_invite" in text && "c=friends" in text)

        FragmentFriendReferralBinding.bind(invite.requireView()).secondaryButton.performClick()
        val referrals = waitFor("the referrals screen") { shown() as? FriendReferralDetailsFragment }
        val friends = FragmentFriendReferralDetailsBinding.bind(referrals.requireView()).referralFriendList
        waitFor("the referred friend") { friends.adapter?.itemCount?.takeIf { it == 1 } }

        // Pulled down, the list loads again, with a friend who joined since, and the spinner stops.
        backend.seedReferral("ada@example.com", "grace@example.com")
        val refresh = FragmentFriendReferralDetailsBinding.bind(referrals.requireView()).refreshLayout
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("the friend who joined since") { friends.adapter?.itemCount?.takeIf { it == 2 } }
        waitFor("the spinner stopped") { true.takeIf { !refresh.isRefreshing } }
    }
}
