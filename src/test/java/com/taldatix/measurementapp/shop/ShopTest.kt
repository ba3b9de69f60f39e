package com.taldatix.measurementapp.shop

import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.CodeVerificationBinding
import app.ui.binding.FormBinding
import app.ui.binding.PagerBinding2
import backendstub.BackendStub
import backendstub.StubShopItem
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.dashboard.LockedTaskFragment
import com.taldatix.measurementapp.main.MainActivity
import java.math.BigDecimal
import java.time.Duration
import org.lanvibex.common.Decimal
import org.junit.After
import org.junit.Assert.assertEquals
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

// Job 6: the user redeems coins for gift cards in the shop, one after the other, with a texted code
// each; an item they can't afford is dimmed and shows its lock.
@RunWith(AppTestRunner::class)
class ShopTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun buysTwoGiftCardsWithCoinsOneAfterTheOther() {
        backend.start()
        // A phone with a fingerprint set up.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(true)
        backend.seedShopItems(
            listOf(
                StubShopItem("giftcard-5", "Bookshop card", "Bookshop", priceCoins = 500),
                StubShopItem("giftcard-2", "Cafe card", "Cafe", priceCoins = 200),
                StubShopItem("giftcard-50", "Airline card", "Airline", priceCoins = 5000),
            ),
        )
        AppDriver.runStartupProvider() // in front, the kit publishes the scores the top bar shows with the coins
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        backend.seedBalance("ada@example.com", 750)
        // With a phone number, a checkout is confirmed with a texted code.
        backend.seedPhone("ada@example.com", "+31612345678")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity
        waitFor("the dashboard") { AppDriver.shown(main, R.id.fragmentContainer) }

        main.requireViewById<View>(R.id.nav_store).performClick()
        val shop = waitFor("the shop") { AppDriver.shown(main, R.id.fragmentContainer) as? ShopFragment }
        val list = shop.requireView().requireViewById<RecyclerView>(R.id.shop_recycler_view)
        // An item the user can't afford shows, opened, what unlocks it.
        waitFor("the dear gift card's view") { itemView(list, "Airline") }.performClick()
        val lockedDetails = waitFor("its details") { AppDriver.shown(main, R.id.fragmentContainer) as? ShopItemDetailsFragment }
        checkNotNull(DataBindingUtil.getBinding<PagerBinding2>(lockedDetails.requireView())).buttonNextBuy.performClick()
        waitFor("the lock") { AppDriver.shownDialog<LockedTaskFragment>(main, R.id.fragmentContainer) }.dismiss()
        waitFor("the lock closed") { main.takeIf { AppDriver.shownDialog<LockedTaskFragment>(main, R.id.fragmentContainer) == null } }
        main.onBackPressedDispatcher.onBackPressed()

        // Three wrong codes close the check, with its message in sight, and buy nothing.
        val (refused, codeView) = openCodeCheck(main, "Cafe")
        repeat(3) { attempt ->
            AppDriver.enterWrongCode(backend, codeView, "+31612345678")
            if (attempt < 2) waitFor<Any>("the attempts left") { codeView.zipText.takeIf { it.isShown && "${2 - attempt} attempt" in it.text } }
        }
        waitFor("the check closed") { refused.takeIf { refused.parentFragmentManager.fragments.none { it is ShopVerificationContainerFragment } } }
        waitFor("its message") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the message before it goes
            AppDriver.texts(main.window.decorView).firstOrNull { "not valid" in it }
        }
        assertEquals(emptyList<Any>(), backend.purchases("ada@example.com"))
        main.onBackPressedDispatcher.onBackPressed()

        val before = backend.balance("ada@example.com")
        buy(main, "Bookshop", "giftcard-5")
        assertEquals(before - BigDecimal.valueOf(500), backend.balance("ada@example.com"))
        waitFor("the coins in the top bar") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); main.tabStates.currencyTab.amount?.takeIf { it == Decimal.valueOf(before.toLong() - 500) } }

        // The next item opens on its details, not on the last purchase's receipt.
        buy(main, "Cafe", "giftcard-2")
        assertEquals(before - BigDecimal.valueOf(700), backend.balance("ada@example.com"))
        waitFor("the coins in the top bar") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); main.tabStates.currencyTab.amount?.takeIf { it == Decimal.valueOf(before.toLong() - 700) } }

        // The list, loaded again on screen as the receipt closes, dims the items the user can no
        // longer afford: the first one, and the one just bought, whose row changes in place.
        val rows = waitFor("the shop") { AppDriver.shown(main, R.id.fragmentContainer) as? ShopFragment }
            .requireView().requireViewById<RecyclerView>(R.id.shop_recycler_view)
        waitFor("the dear items dimmed") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the list's animations end
            listOf("Bookshop", "Cafe").all { brand -> itemView(rows, brand)?.let { opacity(it, rows) < 1f } == true }.takeIf { it }
        }
    }

    /**
     * Opens the item of [brand] from the shop's list and goes on to its code check as a user does:
     * the details, the confirmation, the biometric prompt. Each page shows its content and buttons.
     */
    private fun openCodeCheck(main: MainActivity, brand: String): Pair<ShopItemDetailsFragment, FormBinding> {
        val shop = waitFor("the shop") { AppDriver.shown(main, R.id.fragmentContainer) as? ShopFragment }
        val list = shop.requireView().requireViewById<RecyclerView>(R.id.shop_recycler_view)
        Thread.sleep(300) // a tap within 300 ms of the last one is dropped as a double tap
        waitFor("the $brand gift card's view") { itemView(list, brand) }.performClick()

        val details = waitFor("the gift card's details") { AppDriver.shown(main, R.id.fragmentContainer) as? ShopItemDetailsFragment }
        val buttons = checkNotNull(DataBindingUtil.getBinding<PagerBinding2>(details.requireView()))
        waitFor("the details page") { buttons.viewPager.currentItem.takeIf { it == ShopDetailsPage.INITIAL.position } }
        assertLaidOut(buttons)
        buttons.buttonNextBuy.performClick()
        waitFor("the confirmation") { buttons.viewPager.currentItem.takeIf { it == ShopDetailsPage.CONFIRMATION.position } }
        assertLaidOut(buttons)
        Thread.sleep(300)
        buttons.buttonNextBuy.performClick()
        waitFor("the biometric prompt") { ShadowBiometricPrompt.getCurrentPrompt() }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        val sheet = waitFor("the code check") { details.parentFragmentManager.fragments.firstOrNull { it is ShopVerificationContainerFragment } }
        val entry = waitFor("the code screen") {
            (sheet.childFragmentManager.fragments.firstOrNull() as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment
                as? PurchaseVerificationCodeFragment
        }
        val codeView = CodeVerificationBinding.bind(entry.requireView()).codeView
        assertEquals("", codeView.code.orEmpty())
        return details to codeView.binding
    }

    /** Buys the item of [brand] as a user does, from the shop's list to its receipt and back, first with a wrong code. */
    private fun buy(main: MainActivity, brand: String, itemId: String) {
        val (details, codeView) = openCodeCheck(main, brand)
        val buttons = checkNotNull(DataBindingUtil.getBinding<PagerBinding2>(details.requireView()))
        AppDriver.enterWrongCode(backend, codeView, "+31612345678")
        waitFor("the attempts left") { codeView.zipText.takeIf { it.isShown && "2 attempt" in it.text } }
        codeView.hiddenVerificationCodeField.setText(backend.lastVerificationCode("+31612345678"))

        waitFor("the purchase") { backend.purchases("ada@example.com").firstOrNull { it.itemId == itemId } }
        waitFor("the receipt") { buttons.viewPager.currentItem.takeIf { it == ShopDetailsPage.DONE.position } }
        assertLaidOut(buttons)
        Thread.sleep(300)
        buttons.buttonNextBuy.performClick()
    }

    /** The page shown and the item's buttons have a size, and the buttons stand side by side. */
    private fun assertLaidOut(buttons: PagerBinding2) {
        val page = waitFor("the page laid out") {
            ((buttons.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(buttons.viewPager.currentItem))
                ?.itemView?.takeIf { it.isLaidOut && it.height > 0 }
        }
        assertTrue(AppDriver.texts(page).any { it.isNotBlank() })
        val shownButtons = listOf(buttons.buttonBack, buttons.buttonNextBuy).filter { it.isShown }
        assertTrue(shownButtons.isNotEmpty() && shownButtons.all { it.width > 0 && it.height > 0 })
        assertTrue(shownButtons.size < 2 || buttons.buttonBack.right <= buttons.buttonNextBuy.left)
    }

    /** The row of the item of [brand], scrolled to. */
    private fun itemView(list: RecyclerView, brand: String): View? {
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (row is ViewGroup && AppDriver.texts(row).any { brand in it }) return row
        }
        return null
    }

    /** How opaque [view] is drawn inside [list]: its alpha times that of each view around it. */
    private fun opacity(view: View, list: View): Float {
        val firstChild = (view as ViewGroup).getChildAt(0)
        return generateSequence(firstChild) { (it.parent as? View)?.takeIf { parent -> parent !== list } }.fold(1f) { alpha, v -> alpha * v.alpha }
    }
}
