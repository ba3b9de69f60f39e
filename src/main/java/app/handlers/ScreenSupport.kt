package app.handlers

import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.callbacks.ModifyPhoneNumberCallbacks
import app.profile.navigationDrawer
import com.taldatix.measurementapp.common.view.PhoneInputView
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.settings.ModifyPhoneNumberFragment

/** The main screen's navigation menu (its drawer). */
internal val MainActivity.navigationMenu: DrawerLayout
    get() = navigationDrawer

/** Opens the drawer's start menu, or closes it when it is open. */
internal fun DrawerLayout.toggle() {
    if (isDrawerOpen(GravityCompat.START)) closeDrawer(GravityCompat.START) else openDrawer(GravityCompat.START)
}

/** Who the phone number screen reports to. */
internal val ModifyPhoneNumberFragment.navigator: ModifyPhoneNumberCallbacks
    get() = delegate

/** The new [phoneNumber] was accepted on [fragment]: it goes on to be verified. */
internal fun ModifyPhoneNumberCallbacks.onPhoneNumberChanged(fragment: ModifyPhoneNumberFragment, phoneNumber: String) =
    onPhoneNumberSubmitted(fragment, phoneNumber)

/** The views of the phone number screen. */
internal class ModifyPhoneNumberViews(root: View) {
    /** The phone number input: the first one in the screen's views. */
    val phoneNumberInput: PhoneInputView = findInput(root) ?: throw IllegalStateException("No phone number input in $root")

    private fun findInput(view: View): PhoneInputView? {
        if (view is PhoneInputView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findInput(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}

/** The views of the phone number screen, found in its current view. */
internal val ModifyPhoneNumberFragment.binding: ModifyPhoneNumberViews
    get() = ModifyPhoneNumberViews(requireView())
