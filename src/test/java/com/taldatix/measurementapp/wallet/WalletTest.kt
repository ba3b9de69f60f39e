package com.taldatix.measurementapp.wallet

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardInfoBinding
import app.ui.binding.ListWithButtonBinding
import backendstub.BackendStub
import backendstub.StubTask
import backendstub.StubTaskKind
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.profile.ProfileAdapter
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 7: the user taps the balance on the profile tab and sees the wallet's transactions, each
// under its kind, and the balance they add up to.
@RunWith(AppTestRunner::class)
class WalletTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun showsTheTransactionsOfTheBalance() {
        backend.start()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        // The default task of the verified e-mail address is booked now, before the seeded balance,
        // not whenever the app's next request comes in.
        backend.isTaskCompleted("ada@example.com", "verify-email")
        backend.seedBalance("ada@example.com", 750)
        // A task whose reward the backend books once the user has a phone number.
        backend.seedTasks("ada@example.com", listOf(StubTask("phone", StubTaskKind.Static, coins = 25, staticType = "VerifyPhoneNumber")))
        backend.seedPhone("ada@example.com", "+31612345678")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity
        waitFor("the dashboard") { AppDriver.shown(main, R.id.fragmentContainer) }

        // Each transaction is named after what booked it: the task's reward, the balance's correction.
        val first = openWallet(main)
        val shown = rows(first, 3)
        assertTrue(shown.toString(), shown[0].startsWith("Completed task: "))
        assertTrue(shown.toString(), shown[1].startsWith("Maintenance: "))
        assertTrue(shown.toString(), shown[2].startsWith("Completed task: "))
        waitFor("the balance") { balance(first).takeIf { "775" in it } }
        ListWithButtonBinding.bind(first.requireView()).closeButton.performClick()

        // Corrected at the server since, the wallet opens on the new balance with its correction.
        backend.seedBalance("ada@example.com", 840)
        val second = openWallet(main)
        rows(second, 4)
        waitFor("the balance") { balance(second).takeIf { "840" in it } }
    }

    /** Profile tab → the balance → the wallet. */
    private fun openWallet(main: MainActivity): TransactionsFragment {
        Thread.sleep(300) // a tap within 300 ms of the last one is dropped as a double tap
        AppDriver.tapProfileRow(main) { it.data is ProfileAdapter.Item.BalanceData }
        return waitFor("the transactions") {
            main.supportFragmentManager.fragments.firstNotNullOfOrNull { host ->
                host.childFragmentManager.fragments.firstOrNull { it is TransactionsFragment && it.isResumed } as TransactionsFragment?
            }
        }
    }

    /** The texts of the wallet's [count] transaction rows. */
    private fun rows(wallet: TransactionsFragment, count: Int): List<String> {
        val rows = wallet.requireView().requireViewById<RecyclerView>(R.id.transactions_recycler_view)
        return waitFor("the transaction rows") {
            (0 until (rows.adapter?.itemCount ?: 0)).mapNotNull { rows.findViewHolderForAdapterPosition(it) }
                .map { CardInfoBinding.bind(it.itemView).footerText.text.toString() }
                .takeIf { it.size == count }
        }
    }

    private fun balance(wallet: TransactionsFragment) = ListWithButtonBinding.bind(wallet.requireView()).subtitleText.text.toString()
}
