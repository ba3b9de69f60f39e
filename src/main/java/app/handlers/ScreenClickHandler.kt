/*
 * Single-argument UI callback that dispatches on kind. Kind 0 reloads the polls fragment, kind 1
 * passes the chosen ProfileSection to the profile fragment's delegate, kind 2 reacts to a
 * phone-number change result, and any other kind toggles the main activity's navigation menu;
 * kinds 0 and other ignore p1.
 */
package app.handlers

import app.lambdas.ProfileHomeCallbacks
import app.profile.ProfileSection
import app.resource.Resource
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.polls.PollsFragment
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementapp.settings.ModifyPhoneNumberFragment

class ScreenClickHandler(val kind: Int, val owner: Any) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                (owner as PollsFragment).reload()
                return
            }
            1 -> {
                val section = p1 as ProfileSection
                val fragment = owner as ProfileHomeFragment
                (fragment.delegate as ProfileHomeCallbacks).onSectionSelected(fragment, section)
                return
            }
            2 -> {
                val resource = p1 as Resource<*>?
                val fragment = owner as ModifyPhoneNumberFragment
                // Success moves on with the number currently in the input field, Failure goes to
                // the error handler, and a null or still-loading resource does nothing.
                when (resource) {
                    is Resource.Success<*> -> fragment.navigator.onPhoneNumberChanged(fragment, fragment.binding.phoneNumberInput.phoneNumber)
                    is Resource.Failure<*> -> fragment.errorHandler.handle(resource.error, fragment.requireActivity())
                    else -> {}
                }
                return
            }
            else -> {
                (owner as MainActivity).navigationMenu.toggle()
                return
            }
        }
    }
}
