package navigation

import androidx.fragment.app.Fragment

/** The host (activity) of a screen, told when that screen has finished. */
interface FragmentHost {
    fun onFinished(fragment: Fragment)
}
