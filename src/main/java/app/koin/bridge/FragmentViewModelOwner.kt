package app.koin.bridge

import androidx.fragment.app.Fragment

/** Supplies the view model store of the fragment's activity. */
internal class FragmentViewModelOwner(private val fragment: Fragment) : () -> Any? {
    /**
     * Throws if the fragment is not attached to an activity.
     */
    override fun invoke(): Any? = fragment.requireActivity().viewModelStore
}
