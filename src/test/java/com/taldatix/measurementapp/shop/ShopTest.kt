package com.taldatix.measurementapp.shop

import android.hardware.biometrics.BiometricManager
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.CodeVerificationBinding
import app.ui.binding.PagerBinding2
import backendstub.BackendStub
import backendstub.StubShopItem
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.main.MainActivity
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 6: the user redeems coins for a gift card in the shop.
@RunWith(AppTestRunner::class)
class ShopTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun buysAGiftCardWithCoins() {
        backend.start()
        // A phone with a fingerprint set up.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(true)
        backend.seedShopItems(listOf(StubShopItem("giftcard-5", "Gift card", "Bookshop", priceCoins = 500)))
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        backend.seedBalance("ada@example.com", 750)
        // With a phone number, a checkout is confirmed with a texted code.
        backend.seedPhone("ada@example.com", "+31612345678")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity
        waitFor("the dashboard") { AppDriver.shown(main, R.id.fragmentContainer) }

        main.requireViewById<View>(R.id.nav_store).performClick()
        val shop = waitFor("the shop") { AppDriver.shown(main, R.id.fragmentContainer) as? ShopFragment }
        val list = shop.requireView().requireViewById<RecyclerView>(R.id.shop_recycler_view)
        val itemRow = waitFor("the gift card") {
            val adapter = list.adapter ?: return@waitFor null
            (0 until adapter.itemCount).firstOrNull { adapter.getItemViewType(it) == ShopAdapter.ViewType.Item.ordinal }
        }
        waitFor("the gift card's view") { list.findViewHolderForAdapterPosition(itemRow) }.itemView.performClick()

        val details = waitFor("the gift card's details") { AppDriver.shown(main, R.id.fragmentContainer) as? ShopItemDetailsFragment }
        val buttons = checkNotNull(DataBindingUtil.getBinding<PagerBinding2>(details.requireView()))
        buttons.buttonNextBuy.performClick()
        waitFor("the confirmation") { buttons.viewPager.currentItem.takeIf { it == ShopDetailsPage.CONFIRMATION.position } }
        val before = backend.balance("ada@example.com")
        buttons.buttonNextBuy.performClick()
        waitFor("the biometric prompt") { ShadowBiometricPrompt.getCurrentPrompt() }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        val sheet = waitFor("the code check") { details.parentFragmentManager.fragments.firstOrNull { it is ShopVerificationContainerFragment } }
        val entry = waitFor("the code screen") {
            (sheet.childFragmentManager.fragments.firstOrNull() as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment
                as? PurchaseVerificationCodeFragment
        }
        val code = waitFor("the texted code") { backend.lastVerificationCode("+31612345678") }
        CodeVerificationBinding.bind(entry.requireView()).codeView.binding.hiddenVerificationCodeField.setText(code)

        val purchase = waitFor("the purchase") { backend.purchases("ada@example.com").firstOrNull() }
        assertEquals("giftcard-5", purchase.itemId)
        assertEquals(before - BigDecimal.valueOf(500), backend.balance("ada@example.com"))
    }
}
