/*
 * Runs one of two observers, each combining two values captured at construction with the second
 * argument. The first updates the account screen after an email validation result. The second sets
 * the text and visibility of a shop pager's back and next buttons and its current page from the
 * ShopDetailsPage.
 */
package app.callbacks

import android.view.View
import app.ui.binding.PagerBinding2
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import com.taldatix.measurementapp.shop.ShopDetailsPage
import com.taldatix.measurementapp.shop.ShopItemDetailsFragment
import com.taldatix.measurementkit.model.user.ValidationStatus
import com.taldatix.measurementkit.model.user.VerifyEmailRequest
import dialog.ActionEvent
import app.profile.AccountViewModel
import app.resource.Resource
import app.measurement.tasks.StringKey

// Two-argument observers with two captured values, selected by callbacksType.
class StateObserver(val arg: Any, val callbacksType: Int, val arg2: Any) : (Any?, Any?) -> Any? {
  public override fun invoke(param1: Any?, param2: Any?): Any? {
    when (this.callbacksType) {
      0 -> {
        // A null result throws at the !! below before any view is touched.
        val result = param2 as Resource<*>?
        arg as SettingsAccountFragment
        (arg.placeholder as ActionEvent).update(result!!)
        arg.updateViewVisibility(arg2 as AccountViewModel)
        if (result is Resource.Success<*>) {
          arg.currentEmailStatus = result.data as ValidationStatus
          val emailStatus = arg.currentEmailStatus
          if (emailStatus is ValidationStatus.Pending) {
            val value = arg.verificationViewModel.pendingEmailVerificationCode
            if (value != null) {
              (arg2 as AccountViewModel).verifyEmailAddressState.load(VerifyEmailRequest(emailStatus.currentValue, value), false)
            }
          }
          // The pending code is cleared after any successful status, pending or not, so it is sent
          // for verification at most once.
          arg.verificationViewModel.pendingEmailVerificationCode = null
        }
      }
      else -> {
        val shopPage = param2 as ShopDetailsPage?
        (arg as PagerBinding2)

        val buttonBack = arg.buttonBack
        // Both buttons are made visible first, so each page only hides the button it does not use.
        buttonBack.visibility = View.VISIBLE
        val buttonNextBuy = arg.buttonNextBuy
        buttonNextBuy.visibility = View.VISIBLE

        // Page numbers are the ordinal plus one, so ordinal 0 becomes page 1, which shows a close
        // button and the item price. A null page becomes -1 and throws, and an ordinal past 2
        // reaches NoWhenBranchMatchedException.
        val pageIndex = if (shopPage == null) -1 else shopPage.ordinal + 1
        if (pageIndex == -1) {
          throw IllegalStateException("Unexpected shop page")
        }
        val fragment = arg2 as ShopItemDetailsFragment

        when (pageIndex) {
          1 -> {
            buttonBack.text = fragment.stringRepository.value.format(StringKey.CLOSE_TITLE)
            val it = fragment.shopViewModel.value.shopItem
            if (it != null) {
              buttonNextBuy.text = it.currency.priceString(it.price, true)
            } else {
              buttonNextBuy.visibility = View.GONE
            }
          }
          2 -> {
            buttonBack.text = fragment.stringRepository.value.format(StringKey.BACK_TITLE)
            buttonNextBuy.text = fragment.stringRepository.value.format(StringKey.CONFIRM_TITLE)
          }
          3 -> {
            buttonNextBuy.text = fragment.stringRepository.value.format(StringKey.DONE_TITLE)
            buttonBack.visibility = View.GONE
          }
          else -> throw NoWhenBranchMatchedException()
        }
        val position = shopPage!!.position
        val viewPager = arg.viewPager
        val adapter = viewPager.adapter
        // With no adapter, itemCount is Int.MAX_VALUE and the position passes through unchanged.
        // For example, position 5 with 3 items becomes 3, and position 2 stays 2.
        val itemCount = adapter?.itemCount ?: Int.MAX_VALUE
        // Keep the requested page within the adapter's item count.
        viewPager.currentItem = if (position > itemCount) itemCount else position
      }
    }
    return Unit
  }
}
